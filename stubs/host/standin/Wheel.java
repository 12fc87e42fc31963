/*
 * Stand-in for the electric unicycle, a device that can't be had here. It meets Robolectric's
 * Bluetooth host: it shows up in LE scans under its name, accepts the GATT connection, offers
 * its service with RX and TX, and answers each command written to RX with a notification on TX,
 * worked out from its state. The set commands change that state.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.renvenex.xima.services.CommandEnum;
import com.renvenex.xima.services.XimaGattAttributes;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class Wheel {
    public final String addr;
    public String name;
    public float speed;
    public int battery;
    public float trip;
    public float total;
    public int speedLimit;
    public int versionMajor;
    public int versionMinor;
    /** 0x01 off, 0x02 on */
    public int backLight = 0x01;
    /** 0x01 off, 0x02 on, 0x03 high, 0x04 rotate, 0x05 power saving */
    public int sideLight = 0x01;
    /** While false, the wheel is out of reach and a connection never comes up. */
    public boolean inReach = true;
    /** Every command that reached the wheel, as written. */
    public final List<byte[]> received = new CopyOnWriteArrayList<>();
    /** The app's latest connection to the wheel. */
    public BluetoothGatt gatt;

    private final BluetoothDevice device;
    private final BluetoothGattCharacteristic tx;
    private final BluetoothGattService service;

    public Wheel(String name, String addr) {
        this.name = name;
        this.addr = addr;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(addr);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        service = new BluetoothGattService(uuid(XimaGattAttributes.SERVICE),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(uuid(XimaGattAttributes.RX),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        tx = new BluetoothGattCharacteristic(uuid(XimaGattAttributes.TX),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        tx.addDescriptor(new BluetoothGattDescriptor(uuid(XimaGattAttributes.CLIENT_CHARACTERISTIC_CONFIG),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(tx);
    }

    /** Shows up in the LE scans that are running. */
    public void advertise() {
        for (BluetoothAdapter.LeScanCallback scan :
                new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
            // Each scan gets an empty scan record and a fixed RSSI of -60, where on Android the
            // record carries the device's advertising data.
            scan.onLeScan(device, -60, new byte[0]);
        }
    }

    /** The link drops, as when the rider walks away. */
    public void dropLink() {
        shadowOf(gatt).notifyDisconnection(addr);
    }

    /** The commands that reached the wheel, by their command byte. */
    public List<CommandEnum> commands() {
        List<CommandEnum> commands = new ArrayList<>();
        for (byte[] command : received) {
            commands.add(CommandEnum.of(command[0]));
        }
        return commands;
    }

    private void accept(BluetoothGatt newGatt) {
        gatt = newGatt;
        final BluetoothGattCallback app = shadowOf(newGatt).getGattCallback();
        shadowOf(newGatt).addDiscoverableService(service);
        shadowOf(newGatt).allowCharacteristicNotification(tx);
        // Sits between the host's GATT and the app, so that each write reaches the wheel.
        shadowOf(newGatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic rx, int status) {
                app.onCharacteristicWrite(g, rx, status);
                // The notification is delivered at once, inside the write callback on the same
                // thread; on Android it arrives as a callback of its own after the device sends
                // it.
                tx.setValue(answer(rx.getValue()));
                app.onCharacteristicChanged(g, tx);
            }
        });
        if (inReach) {
            shadowOf(newGatt).notifyConnection(addr);
        }
    }

    private byte[] answer(byte[] command) {
        received.add(command);
        CommandEnum type = CommandEnum.of(command[0]);
        ByteBuffer answer = ByteBuffer.allocate(5).put(command[0]);
        switch (type) {
            case 读取速度:
                answer.putShort((short) Math.round(speed * 10));
                break;
            case 读取电量:
                answer.put((byte) battery);
                break;
            case 读取里程:
                answer.putInt(Math.round(trip * 10));
                break;
            case 读取总里程:
                answer.putInt(Math.round(total * 10));
                break;
            case 读取限速:
                answer.put((byte) speedLimit);
                break;
            case 读取版本号:
                answer.put((byte) versionMajor).put((byte) versionMinor);
                break;
            case 设置测灯:
                sideLight = command[1];
                // falls through: the answer is the new status
            case 查询测灯状态:
                answer.put((byte) sideLight);
                break;
            case 设置前后灯:
                backLight = command[1];
                // falls through: the answer is the new status
            case 查询前后灯状态:
                answer.put((byte) backLight);
                break;
            case 修改名称:
                name = new String(command, 1, command.length - 1, StandardCharsets.UTF_8).trim();
                shadowOf(device).setName(name);
                answer.put((byte) 1);
                break;
            case 设置限速:
                boolean allowed = command[1] <= 20 || versionMajor > 4 || versionMajor == 4 && versionMinor >= 2;
                if (allowed) {
                    speedLimit = command[1];
                }
                answer.put((byte) (allowed ? 1 : 0));
                break;
            case 清除总里程:
                total = 0;
                answer.put((byte) 1);
                break;
        }
        return Arrays.copyOf(answer.array(), answer.position());
    }

    private static UUID uuid(String uuid) {
        return UUID.fromString(uuid);
    }
}
