/*
 * Stores two wheels, then checks lookup by address and by name, the listing in insertion order,
 * and deletion by address.
 */
package com.renvenex.xima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renvenex.xima.db.BleDevice;
import com.renvenex.xima.db.BleDeviceDS;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class SavedWheelsTest extends RiderTest {
    @Test
    public void storesFindsListsAndDeletesWheels() {
        BleDeviceDS saved = new BleDeviceDS(RuntimeEnvironment.getApplication());
        saved.insert("Xima 01", "00:11:22:33:44:55");
        saved.insert("Xima 02", "00:11:22:33:44:66");
        assertTrue(saved.exist("00:11:22:33:44:66"));
        assertEquals("00:11:22:33:44:55", saved.getBleDeviceAddrBy("Xima 01"));
        // An unknown name gives an empty string, not null.
        assertEquals("", saved.getBleDeviceAddrBy("Xima 03"));
        // The comparison relies on BleDevice equality and on the list keeping insertion order.
        assertEquals(Arrays.asList(new BleDevice("Xima 01", "00:11:22:33:44:55"),
                new BleDevice("Xima 02", "00:11:22:33:44:66")), saved.getBleDevices());

        saved.deleteBy("00:11:22:33:44:55");
        assertFalse(saved.exist("00:11:22:33:44:55"));
        // Deleting one entry leaves the other.
        assertEquals(1, saved.getBleDevices().size());
    }
}
