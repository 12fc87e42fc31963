/*
 * Drives the dashboard against a wheel that answers the app's commands. It checks the values shown
 * after ride, and that a rename dialog holds the polls until the wheel has the new name. It also
 * checks how the speed limit dialog's third choice depends on total mileage, firmware version and
 * locale, and that the total is reset only after a confirm.
 */
package com.renvenex.xima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenex.xima.services.CommandEnum;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Locale;

import standin.Start;

public class DashboardTest extends RiderTest {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsLiveSpeedAsNumberAndRedArc() {
        ride();
        assertEquals("12.5", text(R.id.velocity));
        assertEquals("3.2 km", text(R.id.mileage_text));
        View arc = main.findViewById(R.id.semiCircleView);
        Bitmap bitmap = Bitmap.createBitmap(arc.getWidth(), arc.getHeight(), Bitmap.Config.ARGB_8888);
        arc.draw(new Canvas(bitmap));
        // The arc is drawn into a bitmap; native graphics mode makes the drawing real, so at least
        // one pure red pixel must appear.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        assertTrue(Arrays.stream(pixels).anyMatch(pixel -> pixel == Color.RED));
    }

    @Test
    public void showsTheWheelsFieldsWithTheTripAddedToTheTotal() {
        ride();
        assertEquals("Xima 01", text(R.id.device_name));
        assertEquals("20", text(R.id.speed_limit_id));
        // Polled until it reads 123.7, as it may still change after the dashboard first fills.
        waitFor(() -> text(R.id.total_mileage).equals("123.7"));
        assertEquals("4.2", text(R.id.version));
        assertEquals("88%", text(R.id.battery));
    }

    @Test
    public void renamePausesPollsUntilTheWheelAnswers() {
        ride();
        click(R.id.device_name_RelativeLayout);
        // The first 100 ms let any read already underway finish; 700 ms later the count must not
        // have moved.
        letPass(100);
        int reads = count(CommandEnum.读取速度);
        letPass(700);
        assertEquals("paused", reads, count(CommandEnum.读取速度));

        ((EditText) shadowOf(dialog()).getView()).setText("Solo");
        answer(DialogInterface.BUTTON_POSITIVE);
        // commands() lines up with received, so this finds the raw bytes of the last rename.
        byte[] sent = wheel.received.get(wheel.commands().lastIndexOf(CommandEnum.修改名称));
        // The name goes out padded with spaces to 20 characters: four letters and sixteen spaces.
        assertEquals("Solo                ", new String(sent, 1, sent.length - 1));
        assertEquals("Solo", wheel.name);
        int batteryReads = count(CommandEnum.读取电量);
        // A fresh battery read shows the polls have resumed after the wheel's answer.
        waitFor(() -> count(CommandEnum.读取电量) > batteryReads);
        letPass(100);
        assertEquals("Solo", text(R.id.device_name));
    }

    @Test
    public void cancelledRenameResumesPolls() {
        ride();
        click(R.id.device_name_RelativeLayout);
        answer(DialogInterface.BUTTON_NEGATIVE);
        int reads = count(CommandEnum.读取速度);
        waitFor(() -> count(CommandEnum.读取速度) > reads);
        assertEquals("Xima 01", wheel.name);

        click(R.id.device_name_RelativeLayout);
        // Cancelling, as the back key does, must resume the polls just as the negative button
        // does.
        dialog().cancel(); // the back key
        host.settle();
        int later = count(CommandEnum.读取速度);
        waitFor(() -> count(CommandEnum.读取速度) > later);
    }

    @Test
    public void aDashboardMadeAgainFillsAgain() {
        ride();
        Fragment dashboard = main.mSectionsPagerAdapter.getItem(0);
        // Detaching and attaching again rebuilds the fragment's view, which must fill a second
        // time.
        main.getFragmentManager().beginTransaction().detach(dashboard).commitNow();
        main.getFragmentManager().beginTransaction().attach(dashboard).commitNow();
        waitFor(() -> Start.dashboardFilled(main));
    }

    @Test
    public void setsTheSpeedLimit() {
        ride();
        click(R.id.speed_limit_RelativeLayout);
        // Item 2 is the third choice, which here offers 30.
        shadowOf(dialog()).clickOnItem(2);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(30, wheel.speedLimit);
        assertEquals("30", text(R.id.speed_limit_id));
    }

    @Test
    public void offers30OnlyPastTheMileageAndVersion() {
        ride();
        // With version 4.2 a total of 123.7 unlocks 30 and 99.9 does not; with version 4.1 even
        // 123.7 does not.
        assertEquals("30", offered("123.7", "4.2"));
        assertEquals("20", offered("99.9", "4.2"));
        assertEquals("20", offered("123.7", "4.1"));
        Locale locale = Locale.getDefault();
        // In this locale 50.0 already unlocks 30, while 49.9 does not.
        Locale.setDefault(Locale.CHINA);
        try {
            assertEquals("30", offered("50.0", "4.2"));
            assertEquals("20", offered("49.9", "4.2"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    private String offered(String total, String version) {
        ((TextView) main.findViewById(R.id.total_mileage)).setText(total);
        ((TextView) main.findViewById(R.id.version)).setText(version);
        main.findViewById(R.id.speed_limit_RelativeLayout).performClick();
        String third = dialog().getListView().getAdapter().getItem(2).toString();
        dialog().dismiss();
        return third;
    }

    @Test
    public void okWithNothingChosenSendsNothing() {
        ride();
        click(R.id.speed_limit_RelativeLayout);
        answer(DialogInterface.BUTTON_POSITIVE);
        // OK with no choice sends no 设置限速 and leaves the shown limit alone.
        assertEquals(0, count(CommandEnum.设置限速));
        assertEquals("20", text(R.id.speed_limit_id));
    }

    @Test
    public void aRefusedLimitShowsAToast() {
        ride();
        // With minor version 1 the wheel keeps its limit of 20, and the refusal reaches the screen
        // as the failure toast.
        wheel.versionMinor = 1;
        click(R.id.speed_limit_RelativeLayout);
        shadowOf(dialog()).clickOnItem(2);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(20, wheel.speedLimit);
        assertEquals(main.getString(R.string.msg_SetSpeedLimitFailed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetsTheTotalAfterAConfirm() {
        wheel.total = 150f;
        ride();
        click(R.id.total_mileage_RelativeLayout);
        // The click only asks; nothing is sent before the confirm.
        assertEquals(0, count(CommandEnum.清除总里程));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, count(CommandEnum.清除总里程));
        assertEquals(0f, wheel.total, 0f);
        // The total then reads 3.2, the same figure as the trip shown after ride.
        waitFor(() -> text(R.id.total_mileage).equals("3.2"));
    }
}
