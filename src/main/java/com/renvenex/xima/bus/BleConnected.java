/*
 * Carries the BluetoothGatt of an established connection; the reference is set once and never
 * replaced.
 */
package com.renvenex.xima.bus;

import android.bluetooth.BluetoothGatt;

/**
 * 建立的BluetoothGatt
 */
public class BleConnected {

    private final BluetoothGatt gatt;

    public BleConnected(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    public BluetoothGatt getGatt() {
        return this.gatt;
    }
}
