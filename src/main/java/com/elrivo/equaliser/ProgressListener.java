package com.elrivo.equaliser;

/**
 * Called with the new float whenever the tracked value changes.
 */
public interface ProgressListener {
	/**
	 * Notify listeners that a change has occurred.
	 */
	public void onValueChanged(float value);
}
