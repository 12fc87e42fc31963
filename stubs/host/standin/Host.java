/*
 * Stand-in for the part of the Android host that Robolectric leaves to its caller: the activity
 * stack. It launches the app's launcher activity, opens each activity that the app starts over
 * the one on top, and brings back the one below when the top one finishes.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public class Host {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    public Activity launch(Class<? extends Activity> launcher) {
        stack.add(Robolectric.buildActivity(launcher).setup());
        return settle();
    }

    /** Runs what the app posted, opens what it started and closes what finished, until the screen is still. */
    public Activity settle() {
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (!stack.isEmpty()) {
                    // Unlike Android, which stops an activity once a new one covers it, this host
                    // only pauses it, so it stays started while covered.
                    top().pause();
                }
                stack.add(Robolectric.buildActivity(activityClass(next), next).setup());
            } else if (!stack.isEmpty() && top().get().isFinishing()) {
                ActivityController<? extends Activity> finished = stack.remove(stack.size() - 1);
                finished.pause();
                if (!stack.isEmpty()) {
                    top().resume();
                }
                finished.stop().destroy();
            } else {
                return stack.isEmpty() ? null : top().get();
            }
        }
    }

    /** Lets real time pass, settling the screen, until the condition holds or ten seconds are up. */
    public boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
            settle();
        }
        return true;
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
