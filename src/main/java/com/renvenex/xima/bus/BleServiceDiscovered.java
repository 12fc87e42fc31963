/*
 * Carries the BluetoothGatt whose services were discovered, fixed at construction so subscribers
 * can read them from it.
 */
package com.renvenex.xima.bus;

import android.bluetooth.BluetoothGatt;

/**
 * BluetoothGatt 发现服务
 */
public class BleServiceDiscovered {

    private final BluetoothGatt gatt;

    public BleServiceDiscovered(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    public BluetoothGatt getGatt() {
        return this.gatt;
    }
}
