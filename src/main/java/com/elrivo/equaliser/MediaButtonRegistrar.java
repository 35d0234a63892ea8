package com.elrivo.equaliser;

import android.content.ComponentName;
import android.media.AudioManager;

/**
 * Registers and unregisters a receiver for the media buttons with the audio manager.
 */
final class MediaButtonRegistrar {
	private MediaButtonRegistrar() {
	}

	@SuppressWarnings("deprecation")
	static void register(AudioManager audioManager, ComponentName receiver) {
		audioManager.registerMediaButtonEventReceiver(receiver);
	}

	@SuppressWarnings("deprecation")
	static void unregister(AudioManager audioManager, ComponentName receiver) {
		audioManager.unregisterMediaButtonEventReceiver(receiver);
	}
}
