/*
 * Carries the BluetoothGatt whose connection ended, so subscribers can tell which link it was; the
 * reference is final.
 */
package com.renvenex.xima.bus;

import android.bluetooth.BluetoothGatt;

/**
 * BluetoothGatt 断开连接
 */
public class BleDisconnected {

    private final BluetoothGatt gatt;

    public BleDisconnected(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    public BluetoothGatt getGatt() {
        return this.gatt;
    }
}
