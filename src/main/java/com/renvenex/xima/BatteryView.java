/*
 * An image view that paints only a filled rectangle: the one last passed to setRecf, in the color
 * last passed to setColor (cyan by default), with antialiasing. The image itself is not drawn,
 * because onDraw does not call the superclass.
 */
package com.renvenex.xima;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BatteryView extends ImageView {
	RectF rectF;
	Paint p = new Paint();
	Paint pWithRead = new Paint();
	private float angle = 0;;
	int color =Color.CYAN;
	
	public BatteryView(Context context) {
		super(context);
		if (!isInEditMode()) {
			
		}
	}

	public BatteryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
	
		}
	}

	public BatteryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {

		}
	}

	public void setColor(int color) {
		this.color = color;
	}


	
	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is painted in the layout editor. Outside it, setRecf must have supplied a
		// rectangle before the first draw.
		if (!isInEditMode()) {
			p.setAntiAlias(true);
			p.setColor(color);
			p.setStyle(Paint.Style.FILL_AND_STROKE);
			canvas.drawRect(rectF, p);
		}
	}

	public void setRecf(RectF rectF) {
		this.rectF = rectF;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}
}
