/*
 * Carries a device address string, stored as given and returned unchanged.
 */
package com.renvenex.xima.bus;

public class BleAddrEvent {

	private String addr;
	public BleAddrEvent(String addr) {
		this.addr = addr;
	}

	public String getAddr() {
		return this.addr;
	}

}
