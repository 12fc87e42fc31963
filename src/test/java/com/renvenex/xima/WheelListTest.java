/*
 * Drives the app's wheel-picking screen under Robolectric. Launching MainActivity leaves the wheel
 * list on top with its scan dialog, advertisements fill the list, and tapping a row returns to
 * MainActivity connected. The checks read the App object and the shadow adapter's registered LE
 * scan callbacks, and pin when the scan ends.
 */
package com.renvenex.xima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import com.renvenex.xima.services.BluetoothLeService;

import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.time.Duration;

import standin.Start;

public class WheelListTest extends RiderTest {
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    @Test
    public void listsNamedWheelsOnceAndATapConnects() {
        // launch settles the stack, so this is the list that MainActivity opened, and pick returns
        // MainActivity once the list finishes.
        Activity list = host.launch(MainActivity.class);
        assertEquals(list.getString(R.string.ble_finding), shadowOf(dialog()).getTitle());
        // Two advertisements of one wheel and an unnamed device at another address must together
        // leave one row.
        wheel.advertise();
        wheel.advertise();
        // getSingleLeScanCallback also fails unless exactly one scan is registered.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(ShadowBluetoothDevice.newInstance("AA:BB:CC:DD:EE:FF"), 0, null);
        ListView wheels = (ListView) list.findViewById(R.id.detected_ble_list);
        assertEquals(1, wheels.getAdapter().getCount());

        main = Start.pick(host, list);
        App app = (App) main.getApplication();
        assertEquals(wheel.addr, app.getCurrentDevice().getAddr());
        assertEquals("Xima 01", app.getCurrentDevice().getName());
        assertTrue(app.isConnected());
    }

    @Test
    public void aWheelPickedWhileTheServiceIsUnboundConnectsOnceItBinds() {
        Activity list = host.launch(MainActivity.class);
        // get(0) below takes the first bound connection as the service's and only fires its
        // callback; nothing is unbound.
        App app = (App) list.getApplication();
        // The host stops the app's Bluetooth service.
        shadowOf(app).getBoundServiceConnections().get(0)
                .onServiceDisconnected(new ComponentName(app, BluetoothLeService.class));
        wheel.advertise();
        main = Start.pick(host, list);
        assertTrue(app.isConnected());
    }

    @Test
    public void scanStopsAfterTenSeconds() {
        host.launch(MainActivity.class);
        // Nine seconds keep the scan running; the tenth must end it and close the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertFalse(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        assertFalse(dialog().isShowing());
    }

    @Test
    public void cancelStopsTheScan() {
        host.launch(MainActivity.class);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        assertFalse(dialog().isShowing());
    }
}
