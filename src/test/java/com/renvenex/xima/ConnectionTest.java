/*
 * Checks the link's life cycle from the rider's side: a lost link is restored on its own,
 * cancelling the reconnect dialog stops the trying, and leaving by back closes the link.
 */
package com.renvenex.xima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.DialogInterface;

import org.junit.Test;

public class ConnectionTest extends RiderTest {
    @Test
    public void aLostLinkReconnects() {
        ride();
        BluetoothGatt lost = wheel.gatt;
        wheel.dropLink();
        // A different GATT object shows that a fresh connect ran after the drop.
        assertNotSame(lost, wheel.gatt);
        assertTrue(shadowOf(wheel.gatt).isConnected());
        assertTrue(((App) main.getApplication()).isConnected());
        assertFalse(dialog().isShowing());
    }

    @Test
    public void theDialogsCancelDisconnects() {
        ride();
        // With the wheel out of reach the new attempt stays pending, so the connecting dialog
        // stays up.
        wheel.inReach = false;
        wheel.dropLink();
        assertEquals(main.getString(R.string.ble_connecting), shadowOf(dialog()).getTitle());
        assertTrue(dialog().isShowing());

        BluetoothGatt attempt = wheel.gatt;
        answer(DialogInterface.BUTTON_NEGATIVE);
        // The host reports the cancelled attempt as a disconnection.
        shadowOf(attempt).getGattCallback().onConnectionStateChange(attempt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        host.settle();
        assertFalse(dialog().isShowing());
        // The same object shows that no further connect followed the cancel.
        assertSame("no new attempt", attempt, wheel.gatt);
        assertFalse(((App) main.getApplication()).isConnected());
    }

    @Test
    public void backAsksThenDisconnects() {
        ride();
        BluetoothGatt link = wheel.gatt;
        main.onBackPressed();
        assertEquals(main.getString(R.string.dialog_exit), shadowOf(dialog()).getTitle());
        // Back only asks; the link stays up until the answer.
        assertTrue(shadowOf(link).isConnected());

        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(shadowOf(link).isConnected());
        // settle gives null once no activity is left.
        assertNull("the app has closed", host.settle());
        assertFalse(((App) main.getApplication()).isConnected());
    }
}
