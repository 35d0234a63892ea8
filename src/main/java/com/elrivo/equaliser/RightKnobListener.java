package com.elrivo.equaliser;

/**
 * Told when the right volume knob is turned.
 */
public interface RightKnobListener {
	/**
	 * Called with the knob's angle before and after the turn.
	 */
	void onSliderChanged(float oldAngle, float newAngle);
}
