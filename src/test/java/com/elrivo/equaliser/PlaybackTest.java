/*
 * Drives PlaybackService directly, without an activity, from a folder where b.mp3 is playing.
 * Robolectric only queues the intents passed to startService, so deliver pops each queued intent
 * and hands it to onStartCommand. send, tap, and the media-key helpers all call deliver, so each
 * action has taken effect by the time they return. The tests cover the queue built from the
 * folder, the playback action strings, finish and shuffle modes, the three home-screen widgets,
 * media keys through MediaButtonReceiver, and ThumbnailRenderer sizes. TestWidgetHost is
 * registered as a shadow for every test in the class.
 */
package com.elrivo.equaliser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import mp3music.bass.equalizer.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestWidgetHost.class)
public class PlaybackTest {
	/**
	 * Prefix shared by every playback action string, so ACTION + "PLAY" forms the full action.
	 */
	private static final String ACTION = PlaybackService.ACTION;
	private Application app;
	private File folder;
	private ServiceController<PlaybackService> controller;
	private PlaybackService service;

	@Before
	public void playB() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The folder mixes tagged and untagged mp3 files with a text file and a dot-prefixed mp3.
		// The text file and the dot-prefixed mp3 must stay out of the queue.
		folder = TestFiles.make(new File(app.getFilesDir(), "album"), "b.mp3", "a.mp3", "untagged.mp3", "notes.txt", ".hidden.mp3");
		// The in-call flag is static and mediaKeysDriveTheService leaves it set to true, so it is
		// cleared here before media buttons are registered again.
		MediaButtonReceiver.setInCall(false);
		MediaButtonReceiver.updateMediaButtonRegistration(app);
		controller = Robolectric.buildService(PlaybackService.class).create();
		service = controller.get();
		// The intent carries a file URI, and the service plays that file within the queue built
		// from its folder.
		service.onStartCommand(new Intent(ACTION + "PLAY", Uri.fromFile(new File(folder, "b.mp3")), app, PlaybackService.class), 0, 1);
	}

	@After
	public void stop() {
		// Each test gets a fresh service, so this one is destroyed afterwards.
		controller.destroy();
	}

	/** Hands the service the intents that were sent to it, as Android would. */
	private void deliver() {
		Intent intent;
		// The loop runs until the queue is empty, so intents that the service starts while
		// handling one are delivered too.
		while ((intent = shadowOf(app).getNextStartedService()) != null)
			service.onStartCommand(intent, 0, 1);
	}

	private void send(String action) {
		app.startService(new Intent(action).setClass(app, PlaybackService.class));
		deliver();
	}

	private String title() {
		// Song offset 0 is the current song; the tests read it after each skip.
		return service.getSong(0).title;
	}

	private boolean playing() {
		// Both the service's state bit 1 and the shared player have to agree that playback is on.
		return (service.getState() & 1) != 0 && PlaybackService.mediaPlayer.isPlaying();
	}

	@Test
	public void playsTheTappedFileInItsFolder() {
		List<String> titles = new ArrayList<String>();
		for (Song song : service.queue)
			titles.add(song.title);
		// The queue is sorted by title rather than by creation order (b was made before a).
		// untagged.mp3 shows its file name as its title, and the text and hidden files are left
		// out.
		assertEquals(List.of("Title a", "Title b", "untagged.mp3"), titles);
		assertEquals("Title b", title());
		assertEquals("Artist b", service.getSong(0).artist);
		assertEquals(DataSource.toDataSource(new File(folder, "b.mp3").getPath()), shadowOf(PlaybackService.mediaPlayer).getDataSource());
		assertTrue(playing());
	}

	@Test
	public void actionsControlPlayback() {
		// Trace over the queue [a, b, untagged], starting at b. Toggle pauses and PLAY resumes.
		// NEXT_SONG while paused goes to untagged and stays paused. NEXT_SONG then wraps around to
		// a, and PREVIOUS_SONG wraps back to untagged. The AUTOPLAY variants move the same way but
		// also start playback.
		send(ACTION + "TOGGLE_PLAYBACK");
		assertFalse(playing());
		send(ACTION + "PLAY");
		assertTrue(playing());
		send(ACTION + "PAUSE");
		send(ACTION + "NEXT_SONG");
		assertEquals("untagged.mp3", title());
		assertFalse(playing());
		send(ACTION + "NEXT_SONG");
		assertEquals("Title a", title());
		send(ACTION + "PREVIOUS_SONG");
		assertEquals("untagged.mp3", title());
		send(ACTION + "NEXT_SONG_AUTOPLAY");
		assertEquals("Title a", title());
		assertTrue(playing());
		send(ACTION + "PREVIOUS_SONG_AUTOPLAY");
		assertEquals("untagged.mp3", title());

		// The delayed actions change nothing until DELAY has passed on the main looper. Then the
		// toggle pauses playback and the skip moves from untagged to Title a.
		send(ACTION + "TOGGLE_PLAYBACK_DELAYED");
		send(ACTION + "NEXT_SONG_DELAYED");
		assertTrue(playing());
		ShadowLooper.idleMainLooper(PlaybackService.DELAY, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertFalse(playing());
		assertEquals("Title a", title());
	}

	@Test
	public void finishActionAndShuffleDecideWhatFollows() {
		ShadowMediaPlayer player = shadowOf(PlaybackService.mediaPlayer);
		send(ACTION + "NEXT_SONG");
		// With finish action 0, completion of the last song (untagged) stays on it and stops
		// playback.
		player.invokeCompletionListener();
		assertEquals("untagged.mp3", title());
		assertFalse(playing());

		send(PlaybackService.CYCLE_REPEAT);
		assertEquals(1, PlaybackService.finishAction(service.getState()));
		// With finish action 1, completion of the last song wraps to Title a and keeps playing.
		player.invokeCompletionListener();
		assertEquals("Title a", title());
		assertTrue(playing());

		// The next setting, whose number the test does not check, replays the same song on
		// completion. One more cycle returns the finish action to 0, so it cycles through three
		// values.
		send(PlaybackService.CYCLE_REPEAT);
		player.invokeCompletionListener();
		assertEquals("Title a", title());
		assertTrue(playing());
		send(PlaybackService.CYCLE_REPEAT);
		assertEquals(0, PlaybackService.finishAction(service.getState()));

		// Shuffle keeps the current song, and the queue becomes a reordering of the folder's
		// songs: sorting it by title gives back service.folder.
		send(PlaybackService.CYCLE_SHUFFLE);
		assertEquals(1, PlaybackService.shuffleMode(service.getState()));
		assertEquals("Title a", title());
		List<Song> shuffled = new ArrayList<Song>(service.queue);
		Collections.sort(shuffled, (x, y) -> x.title.compareTo(y.title));
		assertEquals(service.folder, shuffled);
		// Turning shuffle off restores folder order, and position becomes 0 because Title a is
		// first there.
		send(PlaybackService.CYCLE_SHUFFLE);
		assertEquals(service.folder, service.queue);
		assertEquals(0, service.position);
	}

	private static String text(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}

	private static int image(View widget, int id) {
		return shadowOf(((ImageView) widget.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Taps the widget's button and returns the action that it sent the service. */
	private String tap(View widget, int id) {
		widget.findViewById(id).performClick();
		// The intent is peeked before deliver, because deliver removes it from the queue.
		Intent intent = shadowOf(app).peekNextStartedService();
		deliver();
		return intent.getAction();
	}

	@Test
	public void widgetsShowTheSongAndDriveTheService() throws Exception {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// Widgets D and E share a full layout with title, artist and all five buttons. The
		// one-cell widget shows a title, a cover and some buttons.
		View d = widgets.getViewFor(widgets.createWidget(WidgetD.class, R.layout.widget_d));
		View e = widgets.getViewFor(widgets.createWidget(WidgetE.class, R.layout.widget_e));
		View one = widgets.getViewFor(widgets.createWidget(OneCellWidget.class, R.layout.one_cell_widget));
		for (View widget : new View[] { d, e }) {
			assertEquals("Title b", text(widget, R.id.title));
			assertEquals("Artist b", text(widget, R.id.artist));
			assertEquals(R.drawable.pause, image(widget, R.id.play_pause));
			assertEquals(R.drawable.repeat_off, image(widget, R.id.end_action));
			assertEquals(R.drawable.shuffle_off, image(widget, R.id.shuffle));
		}
		assertEquals("Title b", text(one, R.id.title));
		assertEquals(R.drawable.fallback_cover, image(one, R.id.cover));

		assertEquals(ACTION + "TOGGLE_PLAYBACK", tap(d, R.id.play_pause));
		assertEquals(R.drawable.play, image(d, R.id.play_pause));
		// While paused, the one-cell widget shows hidden_play, not play.
		assertEquals(R.drawable.hidden_play, image(one, R.id.play_pause));
		assertEquals(ACTION + "NEXT_SONG", tap(e, R.id.next));
		assertEquals("untagged.mp3", text(e, R.id.title));
		assertEquals(ACTION + "PREVIOUS_SONG", tap(d, R.id.previous));
		// The repeat and shuffle buttons send different action strings from the ACTION-prefixed
		// ones, as these tap results show.
		assertEquals("com.example.player.CYCLE_REPEAT", tap(d, R.id.end_action));
		assertEquals(R.drawable.repeat_all, image(e, R.id.end_action));
		assertEquals("com.example.player.CYCLE_SHUFFLE", tap(e, R.id.shuffle));
		assertEquals(R.drawable.shuffle_on, image(d, R.id.shuffle));
		assertEquals(ACTION + "NEXT_SONG", tap(one, R.id.next));

		// With double_tap on, the one-cell widget's buttons send the DELAYED actions instead of
		// acting at once.
		PlaybackService.getSettings(app).edit().putBoolean("double_tap", true).commit();
		send(ACTION + "PLAY");
		assertEquals(ACTION + "TOGGLE_PLAYBACK_DELAYED", tap(one, R.id.play_pause));
		assertEquals(ACTION + "NEXT_SONG_DELAYED", tap(one, R.id.next));

		File empty = TestFiles.make(new File(app.getFilesDir(), "texts"), "readme.txt");
		// A folder with no audio files leaves the service with no current song. The widgets then
		// show "No songs" and widget D hides its buttons.
		service.onStartCommand(new Intent(ACTION + "PLAY", Uri.fromFile(new File(empty, "readme.txt")), app, PlaybackService.class), 0, 1);
		assertNull(service.getSong(0));
		assertEquals("No songs", text(d, R.id.artist));
		assertEquals(View.GONE, d.findViewById(R.id.buttons).getVisibility());
		assertEquals("No songs", text(one, R.id.title));
	}

	private boolean press(int keyCode) {
		// Moving the clock one second ahead makes each press count as a new press, not a repeat of
		// the previous one.
		ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
		return pressAgain(keyCode);
	}

	private boolean pressAgain(int keyCode) {
		boolean handled = MediaButtonReceiver.handleKeyEvent(app, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		deliver();
		return handled;
	}

	@Test
	public void mediaKeysDriveTheService() throws Exception {
		List<ShadowMediaPlayer> players = Collections.synchronizedList(new ArrayList<ShadowMediaPlayer>());
		// The shadow of every player created is collected, including any made off the test thread,
		// hence the synchronized list.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		DataSource beep = DataSource.toDataSource(app, Uri.parse("android.resource://mp3music.bass.equalizer/raw/beep"));
		// The beep gets a 150 ms duration so its shadow player can prepare and start.
		ShadowMediaPlayer.addMediaInfo(beep, new ShadowMediaPlayer.MediaInfo(150, 0));

		// Trace from b playing: PLAY_PAUSE pauses, and HEADSETHOOK a second later resumes. A
		// second PLAY_PAUSE at the same instant skips to untagged, keeps playing, and starts a
		// separate player on the beep resource.
		assertTrue(press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
		assertFalse(playing());
		assertTrue(press(KeyEvent.KEYCODE_HEADSETHOOK));
		assertTrue(playing());
		assertTrue(pressAgain(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
		assertEquals("untagged.mp3", title());
		assertTrue(playing());
		// The beep player may start on another thread, so this polls for up to about two seconds.
		for (int i = 0; i < 100 && (players.isEmpty() || players.get(0).getState() != ShadowMediaPlayer.State.STARTED); i++)
			Thread.sleep(20);
		assertEquals(beep, players.get(0).getDataSource());

		assertTrue(press(KeyEvent.KEYCODE_MEDIA_NEXT));
		assertEquals("Title a", title());
		assertTrue(press(KeyEvent.KEYCODE_MEDIA_PREVIOUS));
		assertEquals("untagged.mp3", title());
		assertTrue(press(KeyEvent.KEYCODE_MEDIA_PAUSE));
		assertFalse(playing());
		assertTrue(press(KeyEvent.KEYCODE_MEDIA_PLAY));
		assertTrue(playing());
		// A key the receiver does not handle returns false, so the event goes on to others.
		assertFalse(press(KeyEvent.KEYCODE_A));

		MediaButtonReceiver.setInCall(true);
		// During a call the receiver declines keys, and playback is left running.
		assertFalse(press(KeyEvent.KEYCODE_MEDIA_PAUSE));
		assertTrue(playing());
	}

	@Test
	public void thumbnailsFitTheSizeAsked() {
		Song song = service.getSong(0);
		// The 400 by 200 cover is twice as wide as it is tall, which makes the scaled size easy to
		// check.
		Bitmap cover = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
		for (int type = 0; type < 3; type++) {
			Bitmap thumbnail = ThumbnailRenderer.createThumbnail(app, type, cover, song, 100, 100);
			assertTrue(thumbnail.getWidth() <= 100 && thumbnail.getHeight() <= 100);
		}
		Bitmap scaled = ThumbnailRenderer.createThumbnail(app, 2, cover, song, 100, 100);
		// Type 2 keeps the aspect ratio: 400 by 200 scaled to fit 100 wide gives 100 by 50.
		assertEquals(50, scaled.getHeight());
		// Types outside 0 to 2 are rejected.
		assertThrows(IllegalArgumentException.class, () -> ThumbnailRenderer.createThumbnail(app, 3, cover, song, 100, 100));
		Bitmap placeholder = ThumbnailRenderer.createPlaceholder(200, 120);
		// The placeholder is a square on the shorter side: 200 by 120 gives 120 by 120.
		assertEquals(120, placeholder.getWidth());
		assertEquals(120, placeholder.getHeight());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void thumbnailIconsKeepToTheirColumn() {
		// No cover is passed here, and the wide 300 by 100 size leaves room for the icon column.
		Bitmap thumbnail = ThumbnailRenderer.createThumbnail(app, 1, null, service.getSong(0), 300, 100);
		// At this density the icon column is 14 px wide, 10 px in, with 10 px of padding after it.
		assertEquals(Color.BLACK, thumbnail.getPixel(28, 5));
		// Both sampled pixels fall inside the icon column described above.
		assertEquals(Color.BLACK, thumbnail.getPixel(15, 18));
	}
}
