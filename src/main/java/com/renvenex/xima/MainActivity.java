/*
 * Hosts a two-page ViewPager (dashboard and settings) and runs the Bluetooth LE connection through
 * App's reconnect and disconnectBleService. onCreate checks for the LE feature, asks to turn
 * Bluetooth on, and opens BleActivity when no device is chosen yet. Each onResume builds a fresh
 * non-cancelable progress dialog, registers on the EventBus and reconnects if a device is known.
 * onPause unregisters, disconnects and dismisses the dialog. While the activity is registered, bus
 * events show or hide the dialog, and a disconnection starts another reconnect. Selecting a page
 * posts a query event for that page's data.
 */
package com.renvenex.xima;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.renvenex.xima.bus.BleConnected;
import com.renvenex.xima.bus.BleConnecting;
import com.renvenex.xima.bus.BleDisconnected;
import com.renvenex.xima.bus.BleDisconnecting;
import com.renvenex.xima.bus.GetStaticDataEvent;
import com.renvenex.xima.bus.QueryLightStatusEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Main activity that contains two pages, dashboard and parameters setting.
 * This activity is also responsible for Bluetooth connection. A ProgressDialog pops up when Bluetooth is connecting.
 * For details, please check
 * {@link #onResume()}
 */
public class MainActivity extends Activity {
    private static final String TAG = "MainActivity";

    /**
     * Request code that onActivityResult matches to recognise the enable-Bluetooth prompt.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    private BluetoothAdapter mBluetoothAdapter;
    private AlertDialog.Builder bleConnectDialog;
    SectionsPagerAdapter mSectionsPagerAdapter;
    ViewPager mViewPager;
    /**
     * A new dialog is built in every onResume; the bus handlers and onPause always act on the
     * latest one.
     */
    private ProgressDialog progressDialog;

    public void onEventMainThread(BleConnected event) {
        // Ends the connecting state started by onResume or the handlers below.
        progressDialog.dismiss();
    }

    public void onEventMainThread(BleDisconnected event) {
        // A disconnection while registered immediately triggers a reconnect. The dialog stays up
        // until BleConnected arrives, the cancel button is pressed, or onPause runs.
        progressDialog.setTitle(R.string.ble_connecting);
        if(!progressDialog.isShowing()) {
            progressDialog.show();
        }
        ((App) getApplication()).reconnect();
    }

    public void onEventMainThread(BleConnecting event) {
        progressDialog.setTitle(R.string.ble_connecting);
        // The isShowing check keeps show from being called on a dialog already visible; only the
        // title changes then.
        if(!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void onEventMainThread(BleDisconnecting event) {
        progressDialog.setTitle(R.string.ble_disconnecting);
        if(!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back only leaves after confirmation; "no" just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.dialog_exit))
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Runs Activity's default back handling, which finishes the activity, then
                        // disconnects; onPause also disconnects when it runs afterwards.
                        MainActivity.super.onBackPressed();
                        ((App) getApplication()).disconnectBleService();
                    }
                }).create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Devices without BLE skip all Bluetooth setup but still get the pager.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            final BluetoothManager bluetoothManager =
                    (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
            // Ask to enable Bluetooth if it is unavailable or turned off.
            if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // The user's answer arrives in onActivityResult under REQUEST_ENABLE_BT.
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            } else {
                // BleActivity is opened only when App has no current device, so a known device is
                // reused.
                if (((App) getApplication()).getCurrentDevice() == null) {
                    Intent intent = new Intent(this, BleActivity.class);
                    startActivity(intent);
                }
            }
        }

        super.onCreate(savedInstanceState);
        // The title-bar request comes before setContentView, as the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_main);

        // Create the adapter that will return a fragment for each of the two
        // primary sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Page 0 asks for static data and page 1 for the light status; any other index
                // posts nothing.
                switch (i) {
                    case 0:
                        EventBus.getDefault().post(new GetStaticDataEvent());
                        break;

                    case 1:
                        EventBus.getDefault().post(new QueryLightStatusEvent());
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Once Bluetooth is turned on from the prompt, a wheel is picked as in onCreate.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_OK
                && ((App) getApplication()).getCurrentDevice() == null) {
            startActivity(new Intent(this, BleActivity.class));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering before the dialog exists causes no gap, because handlers run on the main
        // thread, which is still busy in onResume.
        EventBus.getDefault().register(this);

        //For connecting to BLE device
        progressDialog = new ProgressDialog(this);
        // Back and outside touches cannot close the dialog; only its negative button can.
        progressDialog.setCancelable(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel_connect_ble), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Unregistered first, as in onPause, so that the disconnection does not reach
                // onEventMainThread(BleDisconnected) and reconnect. onResume registers again.
                EventBus.getDefault().unregister(MainActivity.this);
                ((App) getApplication()).disconnectBleService();
            }
        });

        // With no known device, nothing connects here and the dialog stays hidden until a bus
        // event shows it.
        if (((App) getApplication()).getCurrentDevice() != null) {
            progressDialog.setTitle(R.string.ble_connecting);
            progressDialog.show();

            ((App) getApplication()).reconnect();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Disconnecting on every pause means each return to the foreground reconnects in onResume.
        EventBus.getDefault().unregister(this);
        ((App) getApplication()).disconnectBleService();
        // Dismissed so the dialog does not outlive the paused activity's window.
        progressDialog.dismiss();
    }

    /**
     * A {@link android.support.v13.app.FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        /**
         * Both fragments are created once per adapter, and getItem returns these same instances by
         * index.
         */
        private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(new DashboardFragment());
            fragments.add(new SettingFragment());
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the dashboard and 1 the settings page; any other position makes
            // ArrayList.get throw.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Show 2 total pages.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Each listed position gets the same upper-cased title, and any other position gets
            // null.
            Locale l = Locale.getDefault();
            switch (position) {
                case 0:
                    return "sec1".toUpperCase(l);
                case 1:
                    return "sec1".toUpperCase(l);
                case 2:
                    return "sec1".toUpperCase(l);
            }
            return null;
        }
    }

}
