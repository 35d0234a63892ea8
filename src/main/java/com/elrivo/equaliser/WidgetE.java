/*
 * Like WidgetD but without a cover. It draws the current song and the playback controls into every
 * placed instance and skips the work while the static flag says none is placed. Taps on the title
 * or artist open the library, and button taps go to the playback service.
 */
package com.elrivo.equaliser;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import mp3music.bass.equalizer.R;

/**
 * A widget that displays the current song along with the player buttons.
 */
public class WidgetE extends AppWidgetProvider {

	/**
	 * Shared across calls; false makes updateWidget return at once.
	 */
	private static boolean widgetsPlaced = false;

	/**
	 * Sets the flag from whether the manager reports any ids for this provider.
	 */
	public static void updateEnabledState(Context context, AppWidgetManager manager) {
		widgetsPlaced = manager.getAppWidgetIds(new ComponentName(context, WidgetE.class)).length != 0;
	}

	/**
	 * Update all available widgets using the given song and playback state
	 *
	 * @param context The widget's parent Context
	 * @param song The currently playing song, or null if no song is playing
	 * @param state The playback state flags
	 */
	public static void updateWidget(Context context, AppWidgetManager manager, Song song, int state) {
		if (widgetsPlaced == false) {
			return;
		}

		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_e);

		// no songs queued
		if ((state & PlaybackService.FLAG_EMPTY_QUEUE) != 0) {
			// An empty queue hides the title and buttons and shows the no-songs text, regardless
			// of the song passed.
			views.setViewVisibility(R.id.buttons, View.GONE);
			views.setViewVisibility(R.id.title, View.GONE);
			views.setInt(R.id.artist, "setText", R.string.no_songs);
		} else if (song == null) {
			// The queue is present but there is no song: the buttons stay visible and the artist
			// line shows the app name.
			views.setViewVisibility(R.id.buttons, View.VISIBLE);
			views.setViewVisibility(R.id.title, View.GONE);
			views.setInt(R.id.artist, "setText", R.string.app_name);
		} else {
			views.setViewVisibility(R.id.title, View.VISIBLE);
			views.setViewVisibility(R.id.buttons, View.VISIBLE);
			views.setTextViewText(R.id.title, song.title);
			views.setTextViewText(R.id.artist, song.artist);
		}

		// The play or pause icon follows the playing bit, and the finish and shuffle icons are
		// picked by the modes decoded from the state.
		views.setImageViewResource(R.id.play_pause, (state & PlaybackService.FLAG_PLAYING) != 0 ? R.drawable.pause : R.drawable.play);
		views.setImageViewResource(R.id.end_action, ButtonIcons.FINISH_ICONS[PlaybackService.finishAction(state)]);
		views.setImageViewResource(R.id.shuffle, ButtonIcons.SHUFFLE_ICONS[PlaybackService.shuffleMode(state)]);

		ComponentName service = new ComponentName(context, PlaybackService.class);

		Intent intent = new Intent(context, LibraryActivity.class);
		intent.setAction(Intent.ACTION_MAIN);
		// One PendingIntent serves both text views, so a tap on either one opens the library.
		PendingIntent activity = PendingIntent.getActivity(context, 0, intent, 0);
		views.setOnClickPendingIntent(R.id.title, activity);
		views.setOnClickPendingIntent(R.id.artist, activity);
		// Each service intent has its own action, which keeps these request-code-0 PendingIntents
		// distinct.
		views.setOnClickPendingIntent(R.id.play_pause, PendingIntent.getService(context, 0, new Intent("com.example.player.action.TOGGLE_PLAYBACK").setComponent(service), 0));
		views.setOnClickPendingIntent(R.id.next, PendingIntent.getService(context, 0, new Intent("com.example.player.action.NEXT_SONG").setComponent(service), 0));
		views.setOnClickPendingIntent(R.id.previous, PendingIntent.getService(context, 0, new Intent("com.example.player.action.PREVIOUS_SONG").setComponent(service), 0));
		views.setOnClickPendingIntent(R.id.shuffle, PendingIntent.getService(context, 0, new Intent("com.example.player.CYCLE_SHUFFLE").setComponent(service), 0));
		views.setOnClickPendingIntent(R.id.end_action, PendingIntent.getService(context, 0, new Intent("com.example.player.CYCLE_REPEAT").setComponent(service), 0));

		// Applies the views to every instance of this provider at once.
		ComponentName widget = new ComponentName(context, WidgetE.class);
		manager.updateAppWidget(widget, views);
	}

	@Override
	public void onDisabled(Context context) {
		widgetsPlaced = false;
	}

	@Override
	public void onEnabled(Context context) {
		widgetsPlaced = true;
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
		Song song = null;
		int state = 0;
		// With no running service, the song is null and the state is 0, which leads to the
		// app-name layout with the buttons shown.
		if (PlaybackService.hasInstance()) {
			PlaybackService service = PlaybackService.get(context);
			song = service.getSong(0);
			state = service.getState();
		}

		// An update request implies an instance exists, so the flag is set before drawing.
		widgetsPlaced = true;
		updateWidget(context, manager, song, state);
	}
}
