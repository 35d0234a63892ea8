package com.elrivo.equaliser;

/**
 * Gets the updated float value after each change.
 */
public interface LevelListener {
	/**
	 * Notify listeners that a change has occurred.
	 */
	public void onValueChanged(float value);
}
