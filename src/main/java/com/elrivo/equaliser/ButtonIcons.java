package com.elrivo.equaliser;

import mp3music.bass.equalizer.R;

/**
 * The icons of the repeat and shuffle buttons, indexed by PlaybackService.finishAction and
 * PlaybackService.shuffleMode.
 */
final class ButtonIcons {
	/** Stop after the last song, repeat the queue, repeat the current song. */
	static final int[] FINISH_ICONS = { R.drawable.repeat_off, R.drawable.repeat_all, R.drawable.repeat_one };

	/** In order, shuffled. */
	static final int[] SHUFFLE_ICONS = { R.drawable.shuffle_off, R.drawable.shuffle_on };

	private ButtonIcons() {
	}
}
