/*
 * Checks parts on their own: BatteryView's drawing, the scan callback's log line, and the timer
 * that drops the link after a light setting.
 */
package com.renvenex.xima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;

import com.renvenex.xima.Listener.MyLeScanCallback;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

public class PartsTest extends RiderTest {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void batteryViewFillsItsRectWithItsColour() {
        BatteryView battery = new BatteryView(RuntimeEnvironment.getApplication());
        battery.setRecf(new RectF(0, 0, 10, 5));
        battery.setColor(Color.GREEN);
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        battery.draw(new Canvas(bitmap));
        // Inside the 10 by 5 rect the pixel is green; outside it the bitmap stays transparent.
        assertEquals(Color.GREEN, bitmap.getPixel(5, 2));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(15, 7));
    }

    @Test
    public void scanCallbackLogsTheWheelsName() {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:77");
        shadowOf(device).setName("Xima 07");
        new MyLeScanCallback().onLeScan(device, -60, null);
        // The device's name must be the first message logged under this tag.
        assertEquals("Xima 07", ShadowLog.getLogsForTag("SoloWheel - Detect BLe").get(0).msg);
    }

    @Test
    public void lightSettingDisconnectsOnce3sAfterTheLastCall() {
        App app = (App) RuntimeEnvironment.getApplication();
        app.connectBleService(wheel.addr);
        app.reconnectBleForLightSetting();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A second call at 1 s restarts the 3 s countdown.
        app.reconnectBleForLightSetting();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        // At 3.9 s from the start, 2.9 s after the last call, the link is still up; at 4.0 s it is
        // gone.
        assertTrue(app.isConnected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(app.isConnected());
    }
}
