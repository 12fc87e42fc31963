package com.renvenex.xima;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.renvenex.xima.bus.BleServiceDiscovered;
import com.renvenex.xima.bus.GetSpeedEvent;
import com.renvenex.xima.bus.GetStaticDataEvent;
import com.renvenex.xima.bus.ReadMileageTask;
import com.renvenex.xima.bus.ReadPowerVolumnTask;
import com.renvenex.xima.bus.ReadSpeedTask;
import com.renvenex.xima.bus.RenameEvent;
import com.renvenex.xima.bus.RenamingSucceeded;
import com.renvenex.xima.db.BleDevice;
import com.renvenex.xima.services.BluetoothLeService;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Owns the binding to BluetoothLeService, keeps the chosen device, and runs the repeating read
 * tasks that poll the connected device.
 */
public class App extends Application {
	private final static String TAG = App.class.getSimpleName();
	private BluetoothLeService mBluetoothLeService;
	private ServiceConnection mServiceConnection;

	/** Stores an instance of bleDevice which provides the name and address */
	private BleDevice currentDevice;
	/**
	 * While true, the polling timers start no new tasks. It is set when the rename dialog opens
	 * and cleared on cancel or on RenamingSucceeded. It is static so fragments can set it without
	 * an App reference.
	 */
	private static boolean pauseForLongCmd = false;

	public static synchronized void setPauseForLongCmd(boolean pauseForLongCmd) {
		App.pauseForLongCmd = pauseForLongCmd;
	}

	@Override
	public void onCreate() {
		// Register to the event bus so that App can receive different
		// broadcasts
		EventBus.getDefault().register(getApplicationContext());
		// Initializes a bluetooth service so that this program can connect to BLE devices
		if (mServiceConnection == null) {
			
			initializeServices();
		}
		// Power and mileage are read every 3000 ms and speed every 333 ms, about three times a
		// second. Each call starts its own Timer thread.
		callAsynchronousTask(ReadPowerVolumnTask.class, 3000);
		callAsynchronousTask(ReadSpeedTask.class, 333);
		callAsynchronousTask(ReadMileageTask.class, 3000);
	}

	/***
	 * This method initializes the services
	 */
	public void initializeServices() {
		mServiceConnection = new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName componentName,
					IBinder service) {
				mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
				// If initialization fails, no GetStaticDataEvent is posted and only the log
				// records it.
				if (!mBluetoothLeService.initialize()) {
					Log.e(TAG, "Unable to initialize Bluetooth");

				} else {
					Log.i(TAG, "Bluetooth Initialized successfully!");
					// A connection asked for while the service was unbound goes ahead now.
					if (addrToConnect != null) {
						mBluetoothLeService.connect(addrToConnect);
						addrToConnect = null;
					}
					// Static data is requested 1000 ms after the service initializes, through a
					// Handler on the main thread.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							EventBus.getDefault().post(new GetStaticDataEvent());
						}
					}, 1000);
					
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName componentName) {
				// isConnected and disconnectBleService check for this null, and treat it as not
				// connected.
				mBluetoothLeService = null;
			}
		};
		Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
		bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
	}

	private void test() {
		final Handler handler = new Handler();
		Timer timer = new Timer();
		TimerTask doAsynchronousTask = new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						try {
							// Values fall in [0, 30). For example, 0.5 * 87 = 43.5, and 43.5 % 30
							// = 13.5.
							EventBus.getDefault().post(new GetSpeedEvent((float)(Math.random()*87) % 30));
						} catch (Exception e) {
							Log.d(TAG, e.getLocalizedMessage());
						}
					}
				});
			}
		};
		timer.schedule(doAsynchronousTask, 1000, 1000);
	}

	/***
	 * This method sets up a repeating timer that executes a new instance of the given asynchronous task
	 * while connected and not paused for a long command
	 * @param asyncClass is the class of the asynchronous task to be executed
	 * @param intervalOfMs is the time interval in milliseconds between executions
	 */
	public void callAsynchronousTask(final Class asyncClass, long intervalOfMs) {
		// The Handler binds to the calling thread, the main thread when called from onCreate. Each
		// Timer tick hops back to it, because AsyncTask.execute must be called from the UI thread.
		final Handler handler = new Handler();
		Timer timer = new Timer();
		TimerTask doAsynchronousTask = new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						try {
							// Before the service binds, mBluetoothLeService is null. The exception
							// is caught and that tick does nothing.
							if (!pauseForLongCmd && mBluetoothLeService.isConnected()) {
								// A new instance is made on every tick because an AsyncTask can
								// execute only once. The class needs a public no-argument
								// constructor.
								AsyncTask task = (AsyncTask) asyncClass.newInstance();
								task.execute();
							}
						} catch (Exception e) {
						}
					}
				});
			}
		};
		// The first run is immediate, with a delay of 0.
		timer.schedule(doAsynchronousTask, 0, intervalOfMs);
	}

	/**
	 * Receives Discovered Bluetooth Devices
	 * @param e is an instance of the event class 
	 */
	public void onEvent(BleServiceDiscovered e) {
		// Replaces any device set earlier with the name and address of the GATT whose services
		// were found.
		currentDevice = new BleDevice(e.getGatt().getDevice().getName(), e
				.getGatt().getDevice().getAddress());

		EventBus.getDefault().post(new GetStaticDataEvent());
	}

	/** The name that the last rename asked for, padding trimmed; the wheel's yes makes it current. */
	private String pendingName;

	public void onEvent(RenameEvent e) {
		pendingName = new String(e.getName()).trim();
	}

	/**
	 * Receives when an ongoing event of renaming the current Bluetooth Device succeeds or fails
	 * @param e is an instance of the event class
	 */
	public void onEvent(RenamingSucceeded e) {
		// The pause ends whether the rename succeeded or not.
		setPauseForLongCmd(false);
		if (e.isSuccessful()) {
			currentDevice.setName(pendingName);
		}
	}
	
	@Override
	public void onTerminate() {

		EventBus.getDefault().removeAllStickyEvents();
		mBluetoothLeService.disconnect();
		mBluetoothLeService.close();
		unbindService(mServiceConnection);
		mBluetoothLeService = null;
	};

	/***
	 * This method get the instance of current connected BleDevice
	 * @return an instance of BleDevice
	 */
	public BleDevice getCurrentDevice() {
		return currentDevice;
	}

	public void removeCurrentDevice() {
		currentDevice = null;
	}

	/** The address to connect once the service binds; null when none waits. */
	private String addrToConnect;

	/***
	 * This method connects to Bluetooth Low Energy Service
	 * @param addr address of the bluetooth device
	 */
	public void connectBleService(String addr) {
		if (mBluetoothLeService == null) {
			// Binding is asynchronous: onServiceConnected connects once the service is there.
			addrToConnect = addr;
			initializeServices();
		} else {
			mBluetoothLeService.connect(addr); 
		}
	}

	/***
	 * This method returns true if connected to Bluetooth Low Energy Service, false otherwise
	 * @return true or false
	 */
	public boolean isConnected() {
		return mBluetoothLeService != null?mBluetoothLeService.isConnected():false;
	}

	/***
	 * This method disconnects from the Bluetooth Low Energy Service
	 */
	public void disconnectBleService() {
		if (mBluetoothLeService != null) {
			mBluetoothLeService.disconnect();
		}
	}

	/***
	 * This method reconnects to the Bluetooth Low Energy Device if there is a Device found
	 */
	public void reconnect() {

		if (currentDevice != null) {
			if (currentDevice.getAddr() != null) {
				connectBleService(currentDevice.getAddr());
			}
		}
	}

	private Handler handler = new Handler();

	/***
	 * This method can be used after a command that sets light, it disconnects from the BLE after the new configurations
	 */
	public void reconnectBleForLightSetting() {
		// Removing the pending callback first restarts the 3000 ms window, so only the last of
		// several quick calls disconnects.
		handler.removeCallbacks(disconnectR);
		handler.postDelayed(disconnectR, 3000);
	}

	private Runnable disconnectR = new Runnable() {
		public void run() {
			disconnectBleService();
			try {
				// This runs on the Handler created with App, so the sleep holds that thread for
				// 100 ms after disconnecting.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		};
	};

	public void setDevice(BleDevice bleDevice) {
		currentDevice = bleDevice;
	}
}
