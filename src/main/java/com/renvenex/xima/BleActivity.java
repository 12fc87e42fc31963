/*
 * Lets the user pick a BLE device. It drops the current link, then on every resume scans for ten
 * seconds behind a progress dialog the user can cancel, listing each named device it finds.
 * Tapping an entry stores that device in App, asks App to connect to its address and closes the
 * activity. While the activity is registered on the event bus, connection-state events retitle a
 * second progress dialog, and BleConnected dismisses it.
 */
package com.renvenex.xima;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvenex.xima.bus.BleConnected;
import com.renvenex.xima.bus.BleConnecting;
import com.renvenex.xima.bus.BleDisconnected;
import com.renvenex.xima.bus.BleDisconnecting;
import com.renvenex.xima.db.BleDevice;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BleActivity extends Activity {
	private ProgressDialog progressDialog;
	private ProgressDialog progressCircle;
	StableArrayAdapter detectedBleListAdapter;
	final ArrayList<BleDevice> detectedDevices = new ArrayList<BleDevice>();
	private Handler mHandler;
	private static final long SCAN_PERIOD = 10000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_ble);
		((App) getApplication()).disconnectBleService();
		EventBus.getDefault().register(this);
		
		// Scan results arrive on a Bluetooth thread, so each one is handed to the UI thread, where
		// the list and its adapter may be touched.
		mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

			@Override
			public void onLeScan(final BluetoothDevice device, int rssi,
					byte[] scanRecord) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						String deviceName = device.getName();

						BleDevice newBleDevice = new BleDevice(
								device.getName(), device.getAddress());

						// Devices without a name are skipped, and a device is not added twice when
						// BleDevice.equals judges it the same as one already listed. The adapter
						// is told to redraw either way.
						if (deviceName != null
								&& !detectedDevices.contains(newBleDevice)) {
							detectedDevices.add(newBleDevice);

						}
						detectedBleListAdapter.notifyDataSetChanged();
					}

				});
			}

		};

		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(true);
		progressCircle = new ProgressDialog(this);
		progressCircle.setTitle(R.string.ble_finding);
		// The scan dialog ignores the back key. Only its Cancel button or the scan timeout closes
		// it, and both also stop the scan.
		progressCircle.setCancelable(false);
		progressCircle.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						scanLeDevice(false);
					}
				});

		mHandler = new Handler();
		ListView detectedBleList = (ListView) findViewById(R.id.detected_ble_list);
		detectedBleListAdapter = new StableArrayAdapter(this,
				android.R.layout.simple_list_item_1, detectedDevices);

		detectedBleList.setAdapter(detectedBleListAdapter);
		detectedBleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A new BleDevice is built from the tapped entry's name and address. App keeps it
				// as the current device before connecting, so App's later handlers can read it and
				// rename it.
				String strGetName = detectedBleListAdapter.getItem(position).getName();
				String strGetADDR = detectedBleListAdapter.getItem(position).getAddr();
				BleDevice bleDevice = new BleDevice(strGetName, strGetADDR);
				((App)getApplication()).setDevice(bleDevice);
				((App) getApplication()).connectBleService(strGetADDR);
				BleActivity.this.finish();
			}
		});
		
		
		BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume starts a fresh ten-second scan, and entries already found stay in the list.
		scanLeDevice(true);
	}

	private BluetoothAdapter mBluetoothAdapter;

	private boolean mScanning;
	private BluetoothAdapter.LeScanCallback mLeScanCallback;

	private void scanLeDevice(final boolean enable) {
		if (enable) {
			// Stops scanning after a pre-defined scan period.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mScanning = false;
					mBluetoothAdapter.stopLeScan(mLeScanCallback);
					progressCircle.dismiss();
				}
			}, SCAN_PERIOD);

			mScanning = true;
			
			progressCircle.show();
			mBluetoothAdapter.startLeScan(mLeScanCallback);
			
		} else {

			mScanning = false;
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
			progressCircle.dismiss();
		}

	}

	/**
	 * Array adapter over detectedDevices that reports its item ids as stable.
	 */
	private class StableArrayAdapter extends ArrayAdapter<BleDevice> {

		HashMap<BleDevice, Integer> mIdMap = new HashMap<BleDevice, Integer>();

		public StableArrayAdapter(Context context, int textViewResourceId,
				List<BleDevice> objects) {
			super(context, textViewResourceId, objects);
			for (int i = 0; i < objects.size(); ++i) {
				mIdMap.put(objects.get(i), i);
			}
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

	}
	
	public void onEventMainThread(BleConnected e) {
		progressDialog.dismiss();
	}
	
	/**
	 * The connection dialog is shown only when it is not already showing, and later state events
	 * just retitle it, so a quick run of events never stacks dialogs.
	 */
	public void onEventMainThread(BleDisconnected e) {
		progressDialog.setTitle(R.string.ble_disconnected);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}
	
	public void onEventMainThread(BleConnecting e) {
		progressDialog.setTitle(R.string.ble_connecting);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}
	
	public void onEventMainThread(BleDisconnecting e) {
		progressDialog.setTitle(R.string.ble_disconnecting);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering here pairs with the registration in onCreate, so bus events stop reaching
		// a destroyed activity.
		EventBus.getDefault().unregister(this);
	}

}
