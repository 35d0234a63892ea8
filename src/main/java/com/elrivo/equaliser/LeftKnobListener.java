package com.elrivo.equaliser;

/**
 * Told when the left volume knob is turned.
 */
public interface LeftKnobListener {
	/**
	 * Called with the knob's angle before and after the turn.
	 */
	void onSliderChanged(float oldAngle, float newAngle);
}
