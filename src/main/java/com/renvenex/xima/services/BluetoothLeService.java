/*
 * Owns the GATT link and turns EventBus requests into writes and notifications into events.
 * initialize must run first, since connect refuses while the adapter is null. connect closes any
 * earlier link and opens a new one; on connection the callback starts service discovery, and
 * discovery enables notifications on TX and stores RX. mRx is the shared state: isConnected and
 * send depend on it, and close or a disconnection clears it. Every answer goes through onAnswer,
 * which picks the event by the answer's first byte.
 */
package com.renvenex.xima.services;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.renvenex.xima.bus.BackLightChanged;
import com.renvenex.xima.bus.BleConnected;
import com.renvenex.xima.bus.BleConnecting;
import com.renvenex.xima.bus.BleDisconnected;
import com.renvenex.xima.bus.BleDisconnecting;
import com.renvenex.xima.bus.BleServiceDiscovered;
import com.renvenex.xima.bus.GetLightStatusEvent;
import com.renvenex.xima.bus.GetMileageEvent;
import com.renvenex.xima.bus.GetPowerEvent;
import com.renvenex.xima.bus.GetSpeedEvent;
import com.renvenex.xima.bus.GetSpeedlimitEvent;
import com.renvenex.xima.bus.GetStaticDataEvent;
import com.renvenex.xima.bus.GetSumMileageEvent;
import com.renvenex.xima.bus.GetVernumEvent;
import com.renvenex.xima.bus.HighLightChanged;
import com.renvenex.xima.bus.PowerLightChanged;
import com.renvenex.xima.bus.QueryLightStatusEvent;
import com.renvenex.xima.bus.ReadMileageEvent;
import com.renvenex.xima.bus.ReadPowerVolumnEvent;
import com.renvenex.xima.bus.ReadSpeedEvent;
import com.renvenex.xima.bus.RenameEvent;
import com.renvenex.xima.bus.RenamingSucceeded;
import com.renvenex.xima.bus.ResetTotalMileage;
import com.renvenex.xima.bus.RotateLightChanged;
import com.renvenex.xima.bus.SetSpeedLimitDoneEvent;
import com.renvenex.xima.bus.SetSpeedLimitEvent;
import com.renvenex.xima.bus.SideLightChanged;
import com.renvenex.xima.db.LightStatus;

import de.greenrobot.event.EventBus;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * Keeps the GATT connection to the chosen wheel. Commands taken from the EventBus are written to
 * the wheel's RX characteristic; the wheel's answers arrive as notifications on TX and are posted
 * as the events that the screens wait for.
 */
public class BluetoothLeService extends Service {
	private final static String TAG = BluetoothLeService.class.getSimpleName();
	/**
	 * Handed to clients that bind, whose getService returns this running instance.
	 */
	private final IBinder mBinder = new LocalBinder();
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothGatt mBluetoothGatt;
	/** The wheel's RX characteristic; set once its service is found, null while not connected. */
	private BluetoothGattCharacteristic mRx;

	public class LocalBinder extends Binder {
		public BluetoothLeService getService() {
			return BluetoothLeService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// From here on the onEvent methods below receive requests; onDestroy unregisters before
		// close so no request arrives for a released link.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		close();
		super.onDestroy();
	}

	/**
	 * @return false where the device has no Bluetooth
	 */
	public boolean initialize() {
		BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
		// A missing manager leaves the adapter null, so initialize reports false and connect
		// refuses.
		mBluetoothAdapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
		return mBluetoothAdapter != null;
	}

	public boolean connect(String addr) {
		if (mBluetoothAdapter == null || addr == null) {
			return false;
		}
		EventBus.getDefault().post(new BleConnecting());
		// Releases any earlier link and clears mRx, so isConnected stays false until the new
		// link's service is found.
		close();
		// autoConnect false asks for one direct connection attempt rather than waiting in the
		// background.
		mBluetoothGatt = mBluetoothAdapter.getRemoteDevice(addr).connectGatt(this, false, mGattCallback);
		return mBluetoothGatt != null;
	}

	public void disconnect() {
		if (mBluetoothGatt != null) {
			EventBus.getDefault().post(new BleDisconnecting());
			// Only starts the disconnection; the STATE_DISCONNECTED callback clears mRx, and the
			// GATT object stays open until close.
			mBluetoothGatt.disconnect();
		}
	}

	public void close() {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
		mRx = null;
	}

	public boolean isConnected() {
		// True only after service discovery has stored RX, not merely once the link reports
		// connected.
		return mRx != null;
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				EventBus.getDefault().post(new BleConnected(gatt));
				// send drops commands until this discovery finishes and sets mRx.
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				// Cleared so that requests arriving after a lost link are dropped instead of
				// written.
				mRx = null;
				EventBus.getDefault().post(new BleDisconnected(gatt));
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			BluetoothGattService service = gatt.getService(UUID.fromString(XimaGattAttributes.SERVICE));
			// On failure mRx stays null, so the wheel keeps counting as not connected.
			if (status != BluetoothGatt.GATT_SUCCESS || service == null) {
				Log.w(TAG, "The wheel's service was not found");
				return;
			}
			BluetoothGattCharacteristic tx = service.getCharacteristic(UUID.fromString(XimaGattAttributes.TX));
			// Answers need both the local subscription here and the client configuration
			// descriptor written below; either alone leaves TX silent.
			gatt.setCharacteristicNotification(tx, true);
			BluetoothGattDescriptor config = tx.getDescriptor(UUID.fromString(XimaGattAttributes.CLIENT_CHARACTERISTIC_CONFIG));
			config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			gatt.writeDescriptor(config);
			// Stored last, so isConnected turns true only after notifications have been requested.
			mRx = service.getCharacteristic(UUID.fromString(XimaGattAttributes.RX));
			EventBus.getDefault().post(new BleServiceDiscovered(gatt));
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			onAnswer(characteristic.getValue());
		}
	};

	/**
	 * Writes the command byte and its payload to the wheel. Nothing goes out while not connected,
	 * and a write that the Bluetooth stack refuses is dropped.
	 */
	private synchronized void send(CommandEnum command, byte... payload) {
		// send is synchronized because events may come from several threads and all share one mRx,
		// whose value must not change between setValue and writeCharacteristic.
		if (mRx == null) {
			return;
		}
		// Builds the command byte followed by the payload: a speed limit of 30 becomes {0x0C, 30},
		// and a bare read such as 读取速度 becomes {0x01}.
		byte[] value = new byte[payload.length + 1];
		value[0] = command.getCode();
		System.arraycopy(payload, 0, value, 1, payload.length);
		mRx.setValue(value);
		if (!mBluetoothGatt.writeCharacteristic(mRx)) {
			Log.w(TAG, "Write refused: " + command);
		}
	}

	/** Turns the wheel's answer into the event that the screens wait for. */
	private void onAnswer(byte[] answer) {
		// A null answer, one with no byte after the command, or an unknown first byte is ignored.
		CommandEnum command = answer == null || answer.length < 2 ? null : CommandEnum.of(answer[0]);
		if (command == null) {
			return;
		}
		// The buffer starts after the command byte and reads big-endian by default, matching the
		// wheel's layout.
		ByteBuffer data = ByteBuffer.wrap(answer, 1, answer.length - 1);
		EventBus bus = EventBus.getDefault();
		switch (command) {
			case 读取速度:
				// Tenths of km/h: bytes 0x00 0x7D give 125, shown as 12.5.
				bus.post(new GetSpeedEvent(data.getShort() / 10f));
				break;
			case 读取电量:
				bus.post(new GetPowerEvent(answer[1]));
				break;
			case 读取里程:
				// Tenths of km as an int: 32 becomes 3.2.
				bus.post(new GetMileageEvent(data.getInt() / 10f));
				break;
			case 读取总里程:
				bus.post(new GetSumMileageEvent(data.getInt() / 10f));
				break;
			case 读取限速:
				bus.post(new GetSpeedlimitEvent(answer[1]));
				break;
			case 读取版本号:
				// Major and minor bytes joined with a dot: 4 and 2 give "4.2".
				bus.post(new GetVernumEvent(answer[1] + "." + answer[2]));
				break;
			case 查询测灯状态:
			case 查询前后灯状态:
				// The command travels in LightStatus so receivers can tell the side light from the
				// back light.
				bus.post(new GetLightStatusEvent(new LightStatus(command, answer[1])));
				break;
			case 修改名称:
				// Only 0x01 counts as success; any other byte posts false.
				bus.post(new RenamingSucceeded(answer[1] == 1));
				break;
			case 设置限速:
				bus.post(new SetSpeedLimitDoneEvent(answer[1] == 1));
				break;
			default:
				// The answers to setting a light and to the reset need nothing further.
				break;
		}
	}

	public void onEvent(ReadSpeedEvent e) {
		send(CommandEnum.读取速度);
	}

	public void onEvent(ReadPowerVolumnEvent e) {
		send(CommandEnum.读取电量);
	}

	public void onEvent(ReadMileageEvent e) {
		send(CommandEnum.读取里程);
	}

	public void onEvent(GetStaticDataEvent e) {
		// Four separate writes; each answer comes back on its own and becomes its own event.
		send(CommandEnum.读取限速);
		send(CommandEnum.读取总里程);
		send(CommandEnum.读取版本号);
		send(CommandEnum.读取电量);
	}

	public void onEvent(QueryLightStatusEvent e) {
		send(CommandEnum.查询测灯状态);
		send(CommandEnum.查询前后灯状态);
	}

	public void onEvent(BackLightChanged e) {
		// 0x02 turns the back light on and 0x01 turns it off, as CommandEnum lists.
		send(CommandEnum.设置前后灯, (byte) (e.isChecked() ? 0x02 : 0x01));
	}

	public void onEvent(SideLightChanged e) {
		send(CommandEnum.设置测灯, (byte) (e.isChecked() ? 0x02 : 0x01));
	}

	public void onEvent(HighLightChanged e) {
		// Unchecking a side light mode sends 0x02, plain on, so the side light stays lit.
		send(CommandEnum.设置测灯, (byte) (e.isChecked() ? 0x03 : 0x02));
	}

	public void onEvent(RotateLightChanged e) {
		send(CommandEnum.设置测灯, (byte) (e.isChecked() ? 0x04 : 0x02));
	}

	public void onEvent(PowerLightChanged e) {
		send(CommandEnum.设置测灯, (byte) (e.isChecked() ? 0x05 : 0x02));
	}

	public void onEvent(RenameEvent e) {
		// The name's bytes go out as getName gives them; no padding is added here.
		send(CommandEnum.修改名称, e.getName());
	}

	public void onEvent(SetSpeedLimitEvent e) {
		// The cast keeps only the low eight bits of the limit.
		send(CommandEnum.设置限速, (byte) e.getSpeedLimit());
	}

	public void onEvent(ResetTotalMileage e) {
		send(CommandEnum.清除总里程);
	}
}
