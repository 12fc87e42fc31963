/*
 * Marker event with no fields; only its type carries meaning.
 */
package com.renvenex.xima.bus;

public class GetStaticDataEvent {

    /* 获取静态数据的事件 */
	
	public GetStaticDataEvent(){
		
	}
}
