package com.elrivo.equaliser;

import android.view.MotionEvent;
import android.view.View;

/**
 * Turns the total volume knob by the angle that a finger drags around its centre.
 */
class KnobTouchListener implements View.OnTouchListener {
	final RotaryKnobView knob;

	KnobTouchListener(RotaryKnobView knob) {
		this.knob = knob;
	}

	/**
	 * The signed angle from one touch angle to the next, taking the short way round, so that
	 * crossing 0/360 degrees gives a small step.
	 */
	static float turn(float from, float to) {
		float delta = to - from;
		if (delta > 180f)
			delta -= 360f;
		else if (delta < -180f)
			delta += 360f;
		return delta;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		float touchAngle = knob.angleOf(event.getX(), event.getY());
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float oldAngle = knob.angle;
			knob.angle += turn(knob.lastAngle, touchAngle);
			knob.invalidate();
			knob.notifyKnobMoved(oldAngle, knob.angle);
		}
		knob.lastAngle = touchAngle;
		return true;
	}
}
