package com.elrivo.equaliser;

/**
 * Receives one float each time the observed value changes.
 */
public interface FloatValueListener {
	/**
	 * Notify listeners that a change has occurred.
	 */
	public void onValueChanged(float value);
}
