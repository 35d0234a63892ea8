package com.elrivo.equaliser;

import android.view.MotionEvent;
import android.view.View;

/**
 * Turns the left volume knob by the angle that a finger drags around its centre.
 */
class LeftKnobTouchListener implements View.OnTouchListener {
	final RotaryKnobView_left knob;

	LeftKnobTouchListener(RotaryKnobView_left knob) {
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
