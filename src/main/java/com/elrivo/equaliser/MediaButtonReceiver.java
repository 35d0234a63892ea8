package com.elrivo.equaliser;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AsyncPlayer;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

/**
 * A BroadcastReceiver for responding to media button keypresses while other applications are in the
 * foreground.
 */
public class MediaButtonReceiver extends BroadcastReceiver {
	/**
	 * Updates whether this broadcast receiver is registered based on the user's preference.
	 * Clears the preference cache, if any.
	 *
	 * @param context The current context.
	 */
	public static void updateMediaButtonRegistration(Context context) {
		// Setting the caches to -1 makes the next read reload them from settings.
		mediaButtonEnabledCache = -1;
		beepEnabledCache = -1;

		if (isMediaButtonEnabled(context)) {
			registerMediaButton(context);
		} else {
			unregisterMediaButton(context);
		}
	}

	/**
	 * Sets whether the user is currently in a call. When in a call, no action is performed.
	 * Will only take effect if media buttons are enabled.
	 *
	 * @param inCall Whether the user is most likely in a call.
	 */
	public static void setInCall(boolean inCall) {
		// This overrides the TelephonyManager lookup. After the first call the telephony state is
		// never queried again.
		inCallCache = inCall ? 1 : 0;
	}

	/**
	 * Handle a KeyEvent.
	 *
	 * @param context Current context (used for starting events and loading preferences)
	 * @param event KeyEvent to handle.
	 * @return True, if the event was handled and should be aborted.
	 */
	public static boolean handleKeyEvent(Context context, KeyEvent event) {
		// Returning false leaves the broadcast to other receivers.
		if (event == null || isInCall(context) || !isMediaButtonEnabled(context))
			return false;

		int action = event.getAction();
		String serviceAction = null;

		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
		case KeyEvent.KEYCODE_HEADSETHOOK: {
			// Only key-down starts an action. Key-up still returns true, so both halves of the
			// press are consumed.
			if (action == KeyEvent.ACTION_DOWN) {
				long now = SystemClock.uptimeMillis();
				// A second press within 400 ms skips to the next song
				if (now - lastKeyTime < 400) {
					playBeep(context);
					serviceAction = "com.example.player.action.NEXT_SONG_AUTOPLAY";
				} else {
					serviceAction = "com.example.player.action.TOGGLE_PLAYBACK";
				}

				lastKeyTime = now;
			}
			break;
		}
		case KeyEvent.KEYCODE_MEDIA_PAUSE: {
			if (action == KeyEvent.ACTION_DOWN)
				serviceAction = "com.example.player.action.PAUSE";
			break;
		}
		case KeyEvent.KEYCODE_MEDIA_PLAY: {
			if (action == KeyEvent.ACTION_DOWN)
				serviceAction = "com.example.player.action.PLAY";
			break;
		}
		case KeyEvent.KEYCODE_MEDIA_NEXT: {
			if (action == KeyEvent.ACTION_DOWN)
				serviceAction = "com.example.player.action.NEXT_SONG_AUTOPLAY";
			break;
		}
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS: {
			if (action == KeyEvent.ACTION_DOWN)
				serviceAction = "com.example.player.action.PREVIOUS_SONG_AUTOPLAY";
			break;
		}
		default:
			// Keys not listed here are not consumed.
			return false;
		}

		if (serviceAction != null) {
			Intent serviceIntent = new Intent(context, PlaybackService.class);
			serviceIntent.setAction(serviceAction);
			context.startService(serviceIntent);
		}
		return true;
	}

	/**
	 * Determines whether media buttons are enabled, using the settings.
	 *
	 * @param context The current context.
	 * @return True if media buttons are enabled.
	 */
	public static boolean isMediaButtonEnabled(Context context) {
		// Tri-state cache: -1 means unread, 1 enabled and 0 disabled. The setting defaults to
		// enabled.
		if (mediaButtonEnabledCache == -1)
			mediaButtonEnabledCache = PlaybackService.getSettings(context).getBoolean("media_button", true) ? 1 : 0;
		return mediaButtonEnabledCache == 1;
	}

	/**
	 * Registers this broadcast receiver.
	 */
	public static void registerMediaButton(Context context) {
		// Media button registration needs API 8. Registering requires the setting, while
		// unregistering always runs.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO && isMediaButtonEnabled(context)) {
			AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			ComponentName name = new ComponentName(context.getPackageName(), MediaButtonReceiver.class.getName());
			MediaButtonRegistrar.register(am, name);
		}
	}

	/**
	 * Unregisters this broadcast receiver.
	 */
	public static void unregisterMediaButton(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			ComponentName name = new ComponentName(context.getPackageName(), MediaButtonReceiver.class.getName());
			MediaButtonRegistrar.unregister(am, name);
		}
	}

	/**
	 * Plays the beep sound to notify that a double-click has been handled as a next track command.
	 *
	 * @param context Current context (to read settings and get an AsyncPlayer instance).
	 */
	private static void playBeep(Context context) {
		if (beepEnabledCache == -1)
			beepEnabledCache = PlaybackService.getSettings(context).getBoolean("media_button_beep", true) ? 1 : 0;
		if (beepEnabledCache != 1)
			return;

		// A single player and URI are created on first use and shared by later beeps.
		if (beepPlayer == null) {
			beepPlayer = new AsyncPlayer("BeepPlayer");
			beepUri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/beep");
		}

		beepPlayer.play(context, beepUri, false, AudioManager.STREAM_MUSIC);
	}

	/**
	 * Check if the user is most likely in a call.
	 *
	 * @param context Current context (needed to get subsystem)
	 * @return True if the user is most likely in a call.
	 */
	private static boolean isInCall(Context context) {
		if (inCallCache == -1) {
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			// Any non-idle state, ringing or off-hook, counts as in a call.
			inCallCache = tm.getCallState() != TelephonyManager.CALL_STATE_IDLE ? 1 : 0;
		}
		return inCallCache == 1;
	}

	private static int mediaButtonEnabledCache = -1;
	private static int inCallCache = -1;
	private static long lastKeyTime = 0;
	private static int beepEnabledCache = -1;
	private static AsyncPlayer beepPlayer;
	private static Uri beepUri;

	/**
	 * Handle intent broadcast and pass key events to handleKeyEvent.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
			KeyEvent event = (KeyEvent)intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
			// Aborting applies only to ordered broadcasts, so a handled key in a normal broadcast
			// still reaches others.
			if (handleKeyEvent(context, event) && isOrderedBroadcast())
				abortBroadcast();
		}
	}
}
