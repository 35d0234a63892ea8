package com.elrivo.equaliser;

import android.view.MotionEvent;
import android.view.View;

/**
 * Turns the right volume knob by the angle that a finger drags around its centre.
 */
class RightKnobTouchListener implements View.OnTouchListener {
	final RotaryKnobView_right knob;

	RightKnobTouchListener(RotaryKnobView_right knob) {
		this.knob = knob;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		float touchAngle = knob.angleOf(event.getX(), event.getY());
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float oldAngle = knob.angle;
			knob.angle += KnobTouchListener.turn(knob.lastAngle, touchAngle);
			knob.invalidate();
			knob.notifyKnobMoved(oldAngle, knob.angle);
		}
		knob.lastAngle = touchAngle;
		return true;
	}
}
