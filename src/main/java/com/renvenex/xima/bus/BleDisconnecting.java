/*
 * Marker event with no data; posting its type is the whole message.
 */
package com.renvenex.xima.bus;

public class BleDisconnecting {
	public BleDisconnecting() {
        //do nothing
    }
}
