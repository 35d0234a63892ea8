package com.elrivo.equaliser;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import mp3music.bass.equalizer.R;

/**
 * A 1x1 AppWidget containing a play/pause and a skip button.
 */
public class OneCellWidget extends AppWidgetProvider {
	/**
	 * Checks if the number of available widget instances has changed and updates the necessary
	 * state.
	 *
	 * @param context The current context
	 * @param appWidgetManager The widget manager
	 */
	public static void refreshWidgetState(Context context, AppWidgetManager appWidgetManager) {
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, OneCellWidget.class));
		// The widget counts as enabled while at least one instance is placed.
		widgetEnabled = appWidgetIds.length != 0;
	}

	/**
	 * Rebuild the widget view and push updates to all instances with supplied information.
	 *
	 * @param context The current context
	 * @param appWidgetManager The widget manager
	 * @param song The current song
	 * @param state PlaybackService's state flags.
	 */
	public static void updateWidget(Context context, AppWidgetManager appWidgetManager, Song song, int state) {
		// With no instances placed, no views are built.
		if (!widgetEnabled)
			return;

		// The "double_tap" setting switches both buttons to the delayed actions.
		boolean delayed = PlaybackService.getSettings(context).getBoolean("double_tap", false);

		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.one_cell_widget);
		// Bit 1 of the state: playing
		views.setImageViewResource(R.id.play_pause, (state & PlaybackService.FLAG_PLAYING) != 0 ? R.drawable.hidden_pause : R.drawable.hidden_play);

		ComponentName service = new ComponentName(context, PlaybackService.class);
		Intent intent = new Intent(delayed ? "com.example.player.action.TOGGLE_PLAYBACK_DELAYED" : "com.example.player.action.TOGGLE_PLAYBACK");
		intent.setComponent(service);
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);
		views.setOnClickPendingIntent(R.id.play_pause, pendingIntent);

		intent = new Intent(delayed ? "com.example.player.action.NEXT_SONG_DELAYED" : "com.example.player.action.NEXT_SONG");
		intent.setComponent(service);
		// Both PendingIntents use request code 0, but their actions differ, so they stay distinct.
		pendingIntent = PendingIntent.getService(context, 0, intent, 0);
		views.setOnClickPendingIntent(R.id.next, pendingIntent);

		Bitmap cover = null;
		// Bit 2 of the state: empty queue
		if ((state & PlaybackService.FLAG_EMPTY_QUEUE) != 0) {
			// An empty queue overrides any song passed in.
			views.setInt(R.id.title, "setText", R.string.no_songs);
		} else {
			// A null song with a non-empty queue shows the app name and the fallback cover.
			if (song == null) {
				views.setInt(R.id.title, "setText", R.string.app_name);
			} else {
				views.setTextViewText(R.id.title, song.title);
				cover = song.getCover(context);
			}
		}

		if (cover == null)
			views.setImageViewResource(R.id.cover, R.drawable.fallback_cover);
		else
			views.setImageViewBitmap(R.id.cover, cover);

		ComponentName componentName = new ComponentName(context, OneCellWidget.class);
		// Updating by component name pushes the same views to every instance.
		appWidgetManager.updateAppWidget(componentName, views);
	}

	@Override
	public void onDisabled(Context context) {
		widgetEnabled = false;
	}

	@Override
	public void onEnabled(Context context) {
		widgetEnabled = true;
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		int state = 0;
		Song song = null;
		// Without a running service, state stays 0: paused, queue not empty and no song, so the
		// widget shows the app name.
		if (PlaybackService.hasInstance()) {
			PlaybackService supervisor = PlaybackService.get(context);
			song = supervisor.getSong(0);
			state = supervisor.getState();
		}
		// The static flag is false after a process start, and receiving onUpdate proves that an
		// instance exists.
		widgetEnabled = true;
		updateWidget(context, appWidgetManager, song, state);
	}

	/**
	 * Whether this widget is currently enabled.
	 */
	private static boolean widgetEnabled;
}
