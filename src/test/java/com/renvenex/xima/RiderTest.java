/*
 * Base of the app tests: each test gets a wheel before it and a fresh EventBus after it, and the
 * helpers drive the screen, then let host.settle run whatever the click or answer set off.
 */
package com.renvenex.xima;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.renvenex.xima.services.CommandEnum;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import standin.Host;
import standin.Start;
import standin.Wheel;

/** The app started, with the stand-in wheel nearby, as the start command sets them up. */
@RunWith(RobolectricTestRunner.class)
public abstract class RiderTest {
    protected final Host host = new Host();
    protected Wheel wheel;
    protected MainActivity main;

    @Before
    public void wheelNearby() {
        wheel = Start.nearbyWheel();
        // The app binds its Bluetooth service.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void freshBus() throws Exception {
        // Statics outlive a test in Robolectric: the next test's app gets a bus of its own.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        // The name must match EventBus's private static field; nulling it makes getDefault build a
        // new bus.
        bus.setAccessible(true);
        bus.set(null, null);
        // This flag is static as well, so a pause left by one test would hold the polls of the
        // next.
        App.setPauseForLongCmd(false);
    }

    /** Starts the app, picks the wheel and waits until the dashboard has filled. */
    protected void ride() {
        host.launch(MainActivity.class);
        wheel.advertise();
        // pick chooses the wheel on the list activity that settle returns and gives back the main
        // activity.
        main = Start.pick(host, host.settle());
        waitFor(() -> Start.dashboardFilled(main));
    }

    protected String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    protected void click(int id) {
        main.findViewById(id).performClick();
        host.settle();
    }

    protected AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected void answer(int button) {
        dialog().getButton(button).performClick();
        host.settle();
    }

    protected void page(int page) {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(page, false);
        host.settle();
    }

    protected int count(CommandEnum command) {
        // Counts how often the command appears in the wheel's log of commands received.
        return Collections.frequency(wheel.commands(), command);
    }

    protected void waitFor(BooleanSupplier condition) {
        // A false result from host.waitFor fails the test.
        assertTrue(host.waitFor(condition));
    }

    /** Lets real time pass for the app's timers, settling the screen. */
    protected void letPass(long ms) {
        long end = System.currentTimeMillis() + ms;
        // The result is ignored: waiting here only passes wall-clock time while the screen keeps
        // settling.
        host.waitFor(() -> System.currentTimeMillis() >= end);
    }
}
