/*
 * Carries the local file path of the new version after its MD5 check; the path is final.
 */
package com.renvenex.xima.bus;

public class MD5VerifiedNewVersion {

	/*
	 * MD5校验新的版本事件
	 */
	private final String localFilePath;
	
	public MD5VerifiedNewVersion(String localFilePath){
		this.localFilePath = localFilePath;
	}
		
	public String getLocalFilePath(){
		return this.localFilePath;
	}
	
}
