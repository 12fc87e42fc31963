/*
 * The start command's launcher: runs the app in Robolectric as Android would, on a phone with
 * Bluetooth LE turned on and the stand-in wheel nearby, and plays a rider's first minute. It
 * prints what each screen shows and saves target/dashboard.png and target/lights.png.
 * Run it with: mvn -q test -Dtest=Start
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenex.xima.MainActivity;
import com.renvenex.xima.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class Start {
    @Test
    public void start() throws Exception {
        Wheel wheel = nearbyWheel();
        Host host = new Host();
        Activity screen = host.launch(MainActivity.class);
        show("The app starts", screen);
        wheel.advertise();
        show("The wheel answers the scan", host.settle());
        MainActivity main = pick(host, screen);
        host.waitFor(() -> dashboardFilled(main));
        show("The dashboard", main);
        save(main, "target/dashboard.png");

        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1, false);
        host.waitFor(() -> ((CompoundButton) main.findViewById(R.id.side_light_switch)).isChecked());
        show("The lights", main);
        save(main, "target/lights.png");
    }

    /** A phone with Bluetooth LE turned on, and a wheel nearby. */
    public static Wheel nearbyWheel() {
        // Only the adapter and the LE feature are set; Android 6 and later also want a location
        // permission before LE scan results arrive, and nothing here grants one.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        Wheel wheel = new Wheel("Xima 01", "00:11:22:33:44:55");
        wheel.speed = 12.5f;
        wheel.battery = 88;
        wheel.trip = 3.2f;
        wheel.total = 120.5f;
        wheel.speedLimit = 20;
        wheel.versionMajor = 4;
        wheel.versionMinor = 2;
        wheel.sideLight = 0x04;
        wheel.backLight = 0x02;
        return wheel;
    }

    /** Taps the first wheel in the list, and returns to the dashboard. */
    public static MainActivity pick(Host host, Activity wheelList) {
        // A direct item click on row 0: unlike a finger on a phone, no touch events pass through
        // the list.
        shadowOf((ListView) wheelList.findViewById(R.id.detected_ble_list)).performItemClick(0);
        return (MainActivity) host.settle();
    }

    /** True once every field of the dashboard shows the wheel's value. */
    public static boolean dashboardFilled(Activity main) {
        for (int field : new int[] {R.id.device_name, R.id.speed_limit_id, R.id.total_mileage, R.id.version, R.id.battery}) {
            if (((TextView) main.findViewById(field)).getText().equals(main.getString(R.string.placeholder))) {
                return false;
            }
        }
        return ((TextView) main.findViewById(R.id.velocity)).length() > 0
                && ((TextView) main.findViewById(R.id.mileage_text)).length() > 0;
    }

    private static void show(String title, Activity activity) {
        System.out.println("== " + title + ": " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  [dialog] " + shadowOf(dialog).getTitle());
        }
    }

    /** Prints each text on the screen, and whether each switch is on. */
    private static void print(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof CompoundButton) {
            System.out.println("  " + ((TextView) view).getText() + ": "
                    + (((CompoundButton) view).isChecked() ? "on" : "off")
                    + (view.isEnabled() ? "" : " (disabled)"));
        } else if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void save(Activity activity, String path) throws Exception {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + path);
    }
}
