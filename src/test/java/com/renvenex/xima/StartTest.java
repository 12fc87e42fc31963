/*
 * Checks the start: with no wheel chosen the list opens first and nothing is sent, Bluetooth off
 * leads through the enable prompt, and each page turn asks the wheel once.
 */
package com.renvenex.xima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.renvenex.xima.services.CommandEnum;

import org.junit.Test;

import standin.Start;

public class StartTest extends RiderTest {
    @Test
    public void opensTheWheelListOverBothPages() {
        Activity top = host.launch(MainActivity.class);
        assertTrue(top instanceof BleActivity);
        letPass(400);
        // 400 ms pass without a single command reaching the wheel.
        assertTrue("no command before a wheel is chosen", wheel.received.isEmpty());

        wheel.advertise();
        main = Start.pick(host, top);
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // The dashboard and lights pages share one pager of two.
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(main.findViewById(R.id.battery).isShown());
        assertTrue(main.findViewById(R.id.fore_light_switch) != null);
    }

    @Test
    public void asksToTurnBluetoothOnThenOpensTheWheelList() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        main = (MainActivity) host.launch(MainActivity.class);
        // With the adapter off, the app asks the system to enable it before anything else.
        Intent prompt = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, prompt.getAction());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(main).receiveResult(prompt, Activity.RESULT_OK, null);
        assertTrue(host.settle() instanceof BleActivity);
    }

    @Test
    public void pollsAndPageTurnsAskTheWheel() {
        ride();
        assertEquals("12.5", text(R.id.velocity));
        int lights = count(CommandEnum.查询测灯状态);
        page(1);
        // Turning to the lights page sends exactly one side light query.
        assertEquals(lights + 1, count(CommandEnum.查询测灯状态));
        int limits = count(CommandEnum.读取限速);
        page(0);
        // Turning back to the dashboard sends exactly one speed limit read.
        assertEquals(limits + 1, count(CommandEnum.读取限速));
    }
}
