/*
 * Drives the lights page against the wheel's sideLight and backLight bytes: the switch states must
 * follow what the wheel reports, and each click must set the wheel's byte.
 */
package com.renvenex.xima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CompoundButton;

import org.junit.Test;

import java.time.Duration;

public class LightsTest extends RiderTest {
    /**
     * The three side light mode boxes, in the order states() reports them.
     */
    private static final int[] MODES = {R.id.highligh_chk, R.id.rotate_chk, R.id.power_chk};

    @Test
    public void switchesFollowTheWheel() {
        wheel.sideLight = 0x05;
        wheel.backLight = 0x01;
        ride();
        page(1);
        // Side byte 0x05 reads as side on with only the power mode checked; back byte 0x01 is off.
        assertEquals("off, on, off, off, on", states());
        // The mode boxes are usable while the side light is on.
        assertTrue(main.findViewById(R.id.highligh_chk).isEnabled());

        wheel.sideLight = 0x01;
        wheel.backLight = 0x02;
        page(0);
        // Leaving the page and coming back makes the app query the lights again.
        page(1);
        assertEquals("on, off, off, off, off", states());
        for (int mode : MODES) {
            // With the side light off (0x01) every mode box is disabled.
            assertFalse(main.findViewById(mode).isEnabled());
        }
    }

    @Test
    public void eachSwitchSetsItsLight() {
        wheel.sideLight = 0x02;
        wheel.backLight = 0x01;
        ride();
        page(1);
        click(R.id.fore_light_switch);
        assertEquals(0x02, wheel.backLight);
        click(R.id.highligh_chk);
        assertEquals(0x03, wheel.sideLight);
        click(R.id.rotate_chk);
        assertEquals(0x04, wheel.sideLight);
        // Modes exclude each other: checking rotate cleared high.
        assertEquals("on, on, off, on, off", states());
        click(R.id.power_chk);
        assertEquals(0x05, wheel.sideLight);
        assertEquals("on, on, off, off, on", states());
        click(R.id.power_chk);
        // Unchecking a mode returns the side light to 0x02, plain on, rather than off.
        assertEquals(0x02, wheel.sideLight);
        click(R.id.side_light_switch);
        assertEquals(0x01, wheel.sideLight);
        assertFalse(main.findViewById(R.id.rotate_chk).isEnabled());
    }

    @Test
    public void connectAnotherWheelOpensTheListLater() {
        ride();
        page(1);
        click(R.id.anotherUnicycle);
        answer(DialogInterface.BUTTON_POSITIVE);
        // The list must not open within the first second after the confirm, but must have opened
        // by 1.6 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(shadowOf(main).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(host.settle() instanceof BleActivity);
    }

    @Test
    public void leavingBeforeTheListOpensOpensNothing() {
        ride();
        page(1);
        click(R.id.anotherUnicycle);
        answer(DialogInterface.BUTTON_POSITIVE);
        main.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Closing the app before the delay ends must cancel the pending list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertNull("the app has closed", host.settle());
    }

    /** Back light, side light, then the three side light modes. */
    private String states() {
        StringBuilder states = new StringBuilder();
        for (int id : new int[] {R.id.fore_light_switch, R.id.side_light_switch, MODES[0], MODES[1], MODES[2]}) {
            states.append(states.length() > 0 ? ", " : "")
                    .append(((CompoundButton) main.findViewById(id)).isChecked() ? "on" : "off");
        }
        return states.toString();
    }
}
