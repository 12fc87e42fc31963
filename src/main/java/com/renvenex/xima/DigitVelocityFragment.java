/*
 * Shows the current speed as a semicircular gauge and as text, and the total mileage as text.
 * onCreateView inflates the layout, keeps the three views and sizes the gauge from the screen
 * width. The two event handlers update those views on the main thread. They receive events only
 * between onResume and onPause, which register and unregister the fragment on the default
 * EventBus, and they depend on the views that onCreateView stored.
 */
package com.renvenex.xima;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenex.xima.bus.GetMileageEvent;
import com.renvenex.xima.bus.GetSpeedEvent;

import de.greenrobot.event.EventBus;

/**
 * Fragment that displays current velocity and total mileage.
 */
public class DigitVelocityFragment extends Fragment {

    private static final String TAG = DigitVelocityFragment.class.getSimpleName();
    private SemiCircleView semiCircleView;
    private TextView mileage;
    private TextView speed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_digit_velocity, container, false);
        semiCircleView = ((SemiCircleView) contentView.findViewById(R.id.semiCircleView));
        // Gives the gauge a non-null rect straight away, because its onDraw reads the rect without
        // a check; drawUnit replaces it before the view is returned.
        semiCircleView.setRecf(new RectF(0, 0, 0, 0));
        mileage = (TextView) contentView.findViewById(R.id.mileage_text);
        speed = (TextView) contentView.findViewById(R.id.velocity);
        drawUnit();
        return contentView;
    }

    public void onEventMainThread(GetMileageEvent event) {
        // The mileage value is shown as it arrives, with only " km" appended.
        mileage.setText(event.getMileage() + " km");
    }

    public void onEventMainThread(GetSpeedEvent event) {
        Log.i(TAG, "Received speed data(km/h):" + event.getSpeed());
        // The raw speed, sign included, becomes the gauge angle, which SemiCircleView sweeps at 6
        // degrees per unit. The invalidate call is needed because setAngle only stores the value.
        semiCircleView.setAngle(event.getSpeed());
        semiCircleView.invalidate();

        // The text drops the sign and rounds with the default locale's format, so -12.34 is shown
        // as "12.3".
        speed.setText(String.format("%.1f",Math.abs(event.getSpeed())));
    }

    @Override
    public void onResume() {
        // Registration is paired with the unregister in onPause, so no event reaches views of a
        // fragment that is not resumed.
        EventBus.getDefault().register(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /**
     * Sizes the arc from the screen width. With a width of 1080, startX is 1080/7 = 154 (integer
     * division), radius is 540 - 154 = 386 and startY is 77, giving the rect (154, 77, 926, 849):
     * a square whose width is the screen width minus 2 * startX.
     */
    private void drawUnit() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;

        semiCircleView.setMinimumWidth(screenWidth);
        // Half the width leaves room for the upper half of the circle.
        semiCircleView.setMinimumHeight(screenWidth/2);
        semiCircleView.setBackgroundColor(Color.TRANSPARENT);

        float startX = screenWidth/7;
        float radius = screenWidth/2-startX;
        float startY = startX/2;

        semiCircleView.setRecf(new RectF(startX, startY, startX+radius*2, startY+radius*2));
        semiCircleView.setAngle(0);
        semiCircleView.invalidate();
    }
}
