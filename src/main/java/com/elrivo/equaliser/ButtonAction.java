package com.elrivo.equaliser;

import android.content.SharedPreferences;

/**
 * Actions which can be assigned to a button.
 */
enum ButtonAction {
	/**
	 * The button does nothing.
	 */
	Nothing,

	/**
	 * The button opens up the library.
	 */
	Library,

	/**
	 * The button toggles play/pause.
	 */
	PlayPause,

	/**
	 * The button skips to the next song.
	 */
	NextSong,

	/**
	 * The button skips to the previous song.
	 */
	PreviousSong,

	/**
	 * The button skips to the next album.
	 */
	NextAlbum,

	/**
	 * The button skips to the previous album.
	 */
	PreviousAlbum,

	/**
	 * The button cycles repeat mode.
	 */
	Repeat,

	/**
	 * The button cycles shuffle mode.
	 */
	Shuffle,

	/**
	 * The button enqueues the current album.
	 */
	EnqueueAlbum,

	/**
	 * The button enqueues the current artist.
	 */
	EnqueueArtist,

	/**
	 * The button enqueues the current genre.
	 */
	EnqueueGenre,

	/**
	 * The button clears the playback queue.
	 */
	ClearQueue,

	/**
	 * The button collapses/expands the playback controls.
	 */
	ToggleControls;

	/**
	 * Load a saved ButtonAction. If none is saved or it is invalid, the default one is returned.
	 *
	 * @param settings Shared preferences to load from.
	 * @param pref Key name to load.
	 * @param def Default value in case none is set.
	 */
	public static ButtonAction load(SharedPreferences settings, String pref, ButtonAction def) {
		// Also catches a non-string value stored under pref.
		try {
			String stored = settings.getString(pref, null);
			if (stored != null) {
				// Matches constant names exactly, so renaming a constant makes old saved values
				// fall back to def.
				return Enum.valueOf(ButtonAction.class, stored);
			}
		} catch (Exception e) {}

		return def;
	}
}
