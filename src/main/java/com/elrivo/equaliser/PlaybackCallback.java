package com.elrivo.equaliser;

/**
 * Callback for getting information about playback state.
 */
public interface PlaybackCallback {

	void onStart();

	/**
	 * Reports playback progress; the value's range is set by callers.
	 */
	void onProgress(int percent);

	void onStop();
}
