/*
 * Same rotating-knob view as the balance knob, but it listens as a ProgressListener, reports to a
 * LeftKnobListener and draws the spinner image. Incoming values become the angle, which onDraw
 * limits to [180, 450] degrees before rotating the canvas about the centre. setupKnob attaches a
 * LeftKnobTouchListener bound to this view. angleOf maps a point to degrees around the centre, and
 * notifyKnobMoved passes coordinates to the listener when one is set.
 */
package com.elrivo.equaliser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.OutputStream;

import mp3music.bass.equalizer.R;

public class RotaryKnobView_left extends ImageView implements ProgressListener
{
	float angle = 0f;
	float lastAngle = 0f;
	private LeftKnobListener knobListener;
	private int viewWidth;
	private int viewHeight;
	float minAngle = 150.f;
	float maxAngle = 210.f;
	OutputStream sink = null;
	StringBuilder textBuffer = new StringBuilder();
	
	public RotaryKnobView_left(Context context)
	{
		super(context);

	}
	
	// Angle in degrees, in [0, 360), of the point around the view centre
	final float angleOf(float x, float y)
	{
		// Both the centre offset and the angle depend on the size stored by onSizeChanged.
		x -= viewWidth / 2.0F;
		y -= viewHeight / 2.0F;
		float centreDist = (float) Math.sqrt(x * x + y * y);
		x /= centreDist;
		y /= centreDist;
		// atan2 works on the ratio, so the normalising above leaves the angle unchanged; a point
		// to the right of centre gives 0 and one to the left gives 180.
		float angle = (float) Math.atan2(y, x) * 57.29578F;

		// Adding 360 maps (-180, 0) into (180, 360), so results stay in [0, 360).
		if (angle < 0f)				
			angle = 360f + angle;

		return angle;
	}

	final void notifyKnobMoved(float x, float y)
	{
		if (knobListener != null)
			knobListener.onSliderChanged(x, y);
	}

	public void setupKnob()
	{
		setImageResource(R.drawable.spinner);
		setOnTouchListener(new LeftKnobTouchListener(this));
	}

	@Override
	public void onValueChanged(float val)
	{
		angle = val;
		invalidate();
	}
	
	public RotaryKnobView_left(Context context, AttributeSet attributes)
	{
		super(context, attributes);

		setupKnob();
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xffff0000);

	}
	Paint paint;  

	@Override
	protected void onDraw(Canvas canvas)
	{
		// The clamp writes back to the field: 500 becomes 450 and stays 450 for later draws.
		if(angle<180)
			angle = 180;
		if(angle>=450)
			angle = 450;
		// The rotation must come before super.onDraw so that the bitmap is painted already turned.
		canvas.rotate(angle, viewWidth / 2.0F, viewHeight / 2.0F);

		super.onDraw(canvas);
		
	
	}	

	float offsetX;
	float offsetY;

	public RotaryKnobView_left(Context context, AttributeSet attributes, int defStyle)
	{
		super(context, attributes, defStyle);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldW, int oldH)
	{
		viewWidth = w;
		viewHeight = h;
		// setupKnob is repeated here because the one- and three-argument constructors never call
		// it.
		setupKnob();
	}

	public void setKnobListener(LeftKnobListener listener)
	{
		knobListener = listener;
	}
}
