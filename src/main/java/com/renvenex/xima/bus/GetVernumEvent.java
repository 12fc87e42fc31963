/*
 * Carries a version number string, kept final and returned unchanged.
 */
package com.renvenex.xima.bus;

public class GetVernumEvent {

	private final String vernum;

    /**
     * 获取车轮版本号事件
     * @param vernum 版本号
     */
	public GetVernumEvent(String vernum){
		this.vernum = vernum;
	}
	
	public String getVernum(){
		return vernum;
	}
}
