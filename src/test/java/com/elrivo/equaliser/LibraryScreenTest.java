/*
 * Runs the library screen under Robolectric against a small music folder that is rebuilt before
 * each test. Each test launches LibraryActivity the way the launcher would and reads what it shows
 * through rows. It then taps rows, presses back or picks menu items, and checks which services,
 * activities, notification, rating dialog or banner result. The rating test keeps its state in the
 * SharedPreferences that PlaybackService.getSettings returns, and the banner test depends on the
 * static AdBannerManager.adLoaded flag. launch and rows are static so that StartAppTest can reuse
 * them.
 */
package com.elrivo.equaliser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import mp3music.bass.equalizer.R;

@RunWith(RobolectricTestRunner.class)
public class LibraryScreenTest {
	private Application app;
	private File music;
	private LibraryActivity library;

	@Before
	public void makeMusicFolder() throws Exception {
		// The folder holds mixed-case names and dot-prefixed names, both files and folders, so
		// that the sorting and hiding rules in listsFoldersFirstThenFilesWithoutHiddenNames have
		// something to act on.
		app = RuntimeEnvironment.getApplication();
		music = TestFiles.make(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC),
				"b.mp3", "Zeta/", "A.mp3", "alpha/", ".hidden", ".cache/");
		// alpha gets exactly one file, so opening it must show a single row.
		TestFiles.make(new File(music, "alpha"), "inner.mp3");
		// This static flag outlives each test and each activity. Resetting it makes every test
		// start with no ad loaded, which bannerShowsOnceAnAdHasLoaded relies on when it expects
		// the banner to be GONE.
		AdBannerManager.adLoaded = false;
	}

	/**
	 * setup() runs the activity through create, start and resume, so its list, menu and dialogs
	 * exist before any assertion.
	 */
	static LibraryActivity launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(LibraryActivity.class, intent).setup().get();
	}

	/** The names that the library's list shows, top to bottom. */
	static List<String> rows(LibraryActivity library) {
		ListView list = (ListView) library.findViewById(R.id.list);
		// The shadow creates the list's child views from its adapter. Without this step
		// getChildCount is 0 and getChildAt returns null.
		shadowOf(list).populateItems();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++)
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
		return names;
	}

	/**
	 * rows is called only so that the children exist before getChildAt. The row index is passed as
	 * both the position and the id.
	 */
	private void tap(int row) {
		ListView list = (ListView) library.findViewById(R.id.list);
		rows(library);
		list.performItemClick(list.getChildAt(row), row, row);
	}

	/** Waits up to five seconds for the list to show the names. */
	private void awaitRows(List<String> names) throws InterruptedException {
		// The loop makes at most 100 tries 50 ms apart, about five seconds in all. Each try idles
		// the main looper, so changes posted there from other threads reach the list.
		for (int i = 0; i < 100 && !rows(library).equals(names); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// If the time ran out, this repeats the comparison so the failure shows the expected and
		// actual rows.
		assertEquals(names, rows(library));
	}

	@Test
	public void listsFoldersFirstThenFilesWithoutHiddenNames() {
		library = launch();
		// Folders come before files, and each group is sorted ignoring case: alpha before Zeta and
		// A.mp3 before b.mp3, where plain character order would put Zeta and A.mp3 first. None of
		// the dot-prefixed names appear.
		assertEquals(List.of("alpha", "Zeta", "A.mp3", "b.mp3"), rows(library));
		ListView list = (ListView) library.findViewById(R.id.list);
		assertEquals(R.drawable.folder, shadowOf(((android.widget.ImageView) list.getChildAt(0).findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.file, shadowOf(((android.widget.ImageView) list.getChildAt(2).findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void followsFilesCreatedAndDeletedInTheFolder() throws Exception {
		library = launch();
		// The file is created after launch, so the list has to pick it up without being
		// relaunched.
		assertTrue(new File(music, "c.mp3").createNewFile());
		awaitRows(List.of("alpha", "Zeta", "A.mp3", "b.mp3", "c.mp3"));
		assertTrue(new File(music, "A.mp3").delete());
		awaitRows(List.of("alpha", "Zeta", "b.mp3", "c.mp3"));
	}

	@Test
	public void tapsOpenFoldersAndPlayFiles() {
		library = launch();
		// Row 0 is alpha.
		tap(0);
		assertEquals(List.of("inner.mp3"), rows(library));
		// Back inside a subfolder returns to the parent listing and keeps the activity open. At
		// the top level it finishes the activity, as checked below.
		library.onBackPressed();
		assertEquals(List.of("alpha", "Zeta", "A.mp3", "b.mp3"), rows(library));
		assertFalse(library.isFinishing());

		// This drains the services started during launch, such as PlaybackService, so the next
		// read returns only the intent that the tap produced.
		while (shadowOf(app).getNextStartedService() != null) {
		}
		// Row 2 is A.mp3, the first file after the two folders.
		tap(2);
		Intent play = shadowOf(app).getNextStartedService();
		assertEquals(PlaybackService.class.getName(), play.getComponent().getClassName());
		assertEquals(Uri.fromFile(new File(music, "A.mp3")), play.getData());
		assertEquals(PlaybackService.ACTION + "PLAY", play.getAction());

		library.onBackPressed();
		assertTrue(library.isFinishing());
	}

	@Test
	public void menuOpensTheEqualizerAndTheSettings() {
		library = launch();
		// Idling lets the options menu be created before it is counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(library).getOptionsMenu().size());
		shadowOf(library).clickMenuItem(LibraryActivity.MENU_EQUALIZER);
		assertEquals(MainActivity_Equalizer.class.getName(), shadowOf(library).getNextStartedActivity().getComponent().getClassName());
		shadowOf(library).clickMenuItem(LibraryActivity.MENU_SETTINGS);
		assertEquals(PreferencesActivity.class.getName(), shadowOf(library).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void launchPostsTheNotification() throws Exception {
		launch();
		// Launch starts PlaybackService first and then a second service. Robolectric does not run
		// started services, so the test runs the second one by hand from its intent.
		assertEquals(PlaybackService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		Intent boost = shadowOf(app).getNextStartedService();
		Robolectric.buildService(ServiceBoosterxxx.class, boost).create().startCommand(0, 1);

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification may be posted off the test thread, so this polls for up to about five
		// seconds.
		for (int i = 0; i < 100 && shadowOf(manager).size() == 0; i++)
			Thread.sleep(50);
		Notification notification = shadowOf(manager).getNotification(1);
		assertEquals("Mp3 Music Player", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The sound URI below embeds the resource id as a literal, so this pins R.raw.beep to that
		// id.
		assertEquals(2131034113, R.raw.beep);
		assertEquals(Uri.parse("android.resource://mp3music.bass.equalizer/2131034113"), notification.sound);
		// FLAG_NO_CLEAR keeps the notification from being removed when the user clears all
		// notifications.
		assertTrue((notification.flags & Notification.FLAG_NO_CLEAR) != 0);
		assertEquals(LibraryActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	private static void answerRatePrompt(int button) {
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		prompt.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.reset();
	}

	@Test
	public void ratePromptAsksUntilVoted() {
		SharedPreferences settings = PlaybackService.getSettings(app);
		library = launch();
		// The positive button opens the store page and records "voted", so the next launch shows
		// no prompt.
		answerRatePrompt(DialogInterface.BUTTON_POSITIVE);
		Intent store = shadowOf(library).getNextStartedActivity();
		assertEquals(Uri.parse("market://details?id=mp3music.bass.equalizer"), store.getData());
		assertTrue(settings.getBoolean("voted", false));
		launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Traced here: with "voter" at 3, a negative answer raises it to 4 and leaves "voted"
		// false. A second negative answer, at 4, sets "voted" to true.
		settings.edit().putBoolean("voted", false).putInt("voter", 3).commit();
		launch();
		answerRatePrompt(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(4, settings.getInt("voter", 0));
		assertFalse(settings.getBoolean("voted", false));
		launch();
		answerRatePrompt(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(settings.getBoolean("voted", false));

		settings.edit().putBoolean("voted", false).commit();
		// With activity checking on, starting an intent that no activity resolves fails as it
		// would on a device. "voted" must still be true afterwards.
		shadowOf(app).checkActivities(true);
		launch();
		answerRatePrompt(DialogInterface.BUTTON_POSITIVE);
		assertTrue(settings.getBoolean("voted", false));
	}

	@Test
	public void bannerShowsOnceAnAdHasLoaded() {
		library = launch();
		LinearLayout bottom = (LinearLayout) library.findViewById(R.id.rlbottom);
		assertTrue(bottom.getChildAt(0) instanceof AdView);
		assertEquals(android.view.View.GONE, bottom.getVisibility());
		// The listener is built directly and called as if an ad had loaded, with no network
		// involved.
		new BannerAdListener(AdBannerManager.createInstance(), library).onAdLoaded();
		assertEquals(android.view.View.VISIBLE, bottom.getVisibility());

		// A second launch takes the same AdView: the first screen's bottom layout ends up empty,
		// and the new one is visible at once because an ad has already loaded.
		LinearLayout next = (LinearLayout) launch().findViewById(R.id.rlbottom);
		assertEquals(android.view.View.VISIBLE, next.getVisibility());
		assertEquals(0, bottom.getChildCount());
		assertTrue(next.getChildAt(0) instanceof AdView);
	}
}
