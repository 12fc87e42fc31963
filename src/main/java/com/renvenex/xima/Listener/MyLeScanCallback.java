/*
 * Logs the name of each device found during a Bluetooth LE scan; the signal strength and scan
 * record passed in are ignored.
 */
package com.renvenex.xima.Listener;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

public class MyLeScanCallback implements BluetoothAdapter.LeScanCallback {
    @Override
    public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
        // 设备名可能为空，Log 不接受 null 消息
        Log.i("SoloWheel - Detect BLe", String.valueOf(device.getName()));
    }
}
