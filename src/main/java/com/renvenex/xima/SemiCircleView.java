/*
 * Draws a speed gauge into the rect given by setRecf: a gray half-circle, a red arc sweeping 6
 * degrees per unit of angle, and seven labels from 0 to 30 in steps of 5 just outside the arc.
 * Callers must set the rect before the first draw and call invalidate after setAngle, which only
 * stores the value. The paints are configured on the first onDraw, and nothing is drawn in edit
 * mode.
 */
package com.renvenex.xima;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Rendering speed unit, speed degree, and current speed
 */
public class SemiCircleView extends ImageView {

    /**
     * Must be set through setRecf before the first draw, since onDraw reads it without a check.
     */
    RectF rectF;
    Paint redPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint grayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set on the first onDraw so the paint setup runs once per view.
     */
    boolean initialized = false;
    private float angle;
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SemiCircleView(Context context) {
        super(context);
        if (isInEditMode())
            return;
    }

    public SemiCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode())
            return;
    }

    public SemiCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (isInEditMode())
            return;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode())
            return;

        if (!initialized) {
            canvas.drawColor(Color.TRANSPARENT);
            grayPaint.setStyle(Paint.Style.STROKE);
            grayPaint.setStrokeWidth(3);
            grayPaint.setColor(Color.GRAY);

            redPaint.setAntiAlias(true);
            redPaint.setStyle(Paint.Style.STROKE);
            redPaint.setStrokeWidth(3);
            redPaint.setColor(Color.RED);

            initialized = true;

            textPaint.setColor(Color.GRAY);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextSize(30);
        }

        // The arc starts at 180 degrees, the left end, and sweeps 180 degrees clockwise over the
        // top to the right end.
        canvas.drawArc(rectF, 180, 180, false, grayPaint);
        // The sweep is 6 * angle: an angle of 15 gives 90 degrees, half the gauge, and 30 reaches
        // the right end, matching the top label 6 * 5.
        canvas.drawArc(rectF, 180, 6*angle, false, redPaint);

        ArrayList<Point> points = getUnitPoints(rectF);
        for(int i=0; i<points.size(); i++) {
            // Label i reads i * 5, and its point is the text baseline start.
            canvas.drawText(String.valueOf(i*5), points.get(i).x, points.get(i).y, textPaint);
        }
    }

    public void setRecf(RectF pRecf) {
        rectF = pRecf;
    }

    // Positions of the unit labels, placed just outside the arc
    private ArrayList<Point> getUnitPoints(RectF pRecf) {
        ArrayList<Point> points = new ArrayList<Point>();
        // Half the width; pRecf.left and top are added back below.
        float radius = (pRecf.right-pRecf.left)/2;
        // Pushes labels 20 px beyond the arc.
        float extroversion = 20;

        float labelRadius = radius + extroversion;
        for(int i=0; i<7; i++) {
            // The angle PI + PI*i/6 runs from the left end (i=0) over the top to the right end
            // (i=6). The centre is left + radius, and y uses top + radius, so the rect is taken as
            // square. With the rect (154, 77, 926, 849), label 0 lands at x = -406 + 386 + 154 -
            // 10 = 124 and y = 463.
            int startX = (int) (labelRadius*Math.cos(Math.PI+Math.PI*i/6) + radius + pRecf.left - extroversion/2);
            int startY = (int) (labelRadius*Math.sin(Math.PI+Math.PI*i/6) + radius + pRecf.top);
            points.add(new Point(startX, startY));
        }
        return  points;
    }

    public void setAngle(float pAngle) {
        angle = pAngle;
    }
}
