package com.elrivo.equaliser;

/**
 * Told when the total volume knob is turned.
 */
public interface BalanceCallback {
	/**
	 * Called with the knob's angle before and after the turn.
	 */
	void onSliderChanged(float oldAngle, float newAngle);
}
