/*
 * Checks the settings screens and the helpers behind them. Each test builds an activity with
 * Robolectric and works its ListView through tap, names and drag, then reads the results back from
 * the SharedPreferences that PlaybackService.getSettings returns, which are the same ones the
 * screens write. The tests cover the header list with its fragment pages and the older activity
 * pages, the media-button switch reaching MediaButtonReceiver, the tab-order editor's saved
 * string, the backup agent's helper, and ButtonAction.load's fallbacks.
 */
package com.elrivo.equaliser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.app.backup.BackupHelper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import mp3music.bass.equalizer.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences settings = PlaybackService.getSettings(app);

	/**
	 * populateItems is needed before getChildAt, because otherwise the list has no child views to
	 * click.
	 */
	private static void tap(ListView list, int row) {
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(row), row, row);
	}

	@Test
	@SuppressWarnings("deprecation")
	public void settingsListSixHeadersEachOpeningItsPage() {
		PreferencesActivity screen = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		assertEquals(Color.RED, ((ColorDrawable) list.getDivider()).getColor());
		String[] titles = { "Audio", "Playback", "Library", "Notifications", "Shake", "Misc" };
		assertEquals(6, list.getAdapter().getCount());
		// Each header opens a fragment named after its title plus "Fragment". Pending transactions
		// are run at once because fragment transactions are otherwise deferred. Back pops the
		// fragment so the next header starts from the list again.
		for (int i = 0; i < 6; i++) {
			PreferenceActivity.Header header = (PreferenceActivity.Header) list.getAdapter().getItem(i);
			assertEquals(titles[i], header.title);
			tap(list, i);
			screen.getFragmentManager().executePendingTransactions();
			Fragment fragment = screen.getFragmentManager().getFragments().get(0);
			assertEquals("com.elrivo.equaliser.PreferencesActivity$" + titles[i] + "Fragment", fragment.getClass().getName());
			if (i == 2) {
				assertNull(((PreferenceFragment) fragment).findPreference("controls_in_selector"));
				assertEquals("Tabs", ((PreferenceFragment) fragment).getPreferenceScreen().getPreference(0).getTitle());
			}
			screen.onBackPressed();
			screen.getFragmentManager().executePendingTransactions();
		}
		PreferenceActivity library = Robolectric.buildActivity(PreferencesActivity.LibraryActivity.class).setup().get();
		assertNotNull(library.findPreference("controls_in_selector"));

		// The list for older platforms opens the six activity pages.
		library.addPreferencesFromResource(R.xml.preferences);
		PreferenceScreen all = library.getPreferenceScreen();
		for (int i = 0; i < 6; i++) {
			// In this preference list the six page links sit at positions 2 to 7, after two other
			// entries. Each link must resolve to a declared activity.
			Intent page = all.getPreference(2 + i).getIntent();
			assertEquals("com.elrivo.equaliser.PreferencesActivity$" + titles[i] + "Activity", page.getComponent().getClassName());
			assertNotNull(app.getPackageManager().resolveActivity(page, 0));
		}

		// The home button in the action bar finishes the settings screen.
		assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
		assertTrue(screen.isFinishing());
	}

	@Test
	@SuppressWarnings("deprecation")
	public void turningMediaButtonsOffReachesTheReceiver() {
		ServiceController<PlaybackService> service = Robolectric.buildService(PlaybackService.class).create();
		MediaButtonReceiver.setInCall(false);
		MediaButtonReceiver.updateMediaButtonRegistration(app);
		KeyEvent play = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY);
		// With the service created and the receiver registered, a play key is handled before the
		// setting is changed.
		assertTrue(MediaButtonReceiver.handleKeyEvent(app, play));

		PreferenceActivity page = Robolectric.buildActivity(PreferencesActivity.PlaybackActivity.class).setup().get();
		assertEquals("media_button", page.getPreferenceScreen().getPreference(0).getKey());
		// Tapping the first entry flips media_button from its default of true to false. The
		// receiver then declines the same key without the service being restarted.
		tap(page.getListView(), 0);
		assertFalse(settings.getBoolean("media_button", true));
		assertFalse(MediaButtonReceiver.handleKeyEvent(app, play));
		service.destroy();
	}

	private static List<String> names(ListView list) {
		shadowOf(list).populateItems();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++)
			names.add(((TextView) list.getChildAt(i)).getText().toString());
		return names;
	}

	/**
	 * down, move and up all go to the horizontal centre of the list, between the vertical centres
	 * of the two rows, with one timestamp, so the list sees a single drag.
	 */
	private static void drag(ListView list, int from, int to) {
		long now = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f;
		View start = list.getChildAt(from), end = list.getChildAt(to);
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, (start.getTop() + start.getBottom()) / 2f, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, (end.getTop() + end.getBottom()) / 2f, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, (end.getTop() + end.getBottom()) / 2f, 0));
	}

	@Test
	public void tabOrderIsChangedAndSaved() {
		TabOrderActivity screen = Robolectric.buildActivity(TabOrderActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.list);
		String defaults = "\u0080\u0081\u0082\u0083\u0084\u0085";
		// Opening the screen with no saved order shows the default tabs and saves the default
		// string right away.
		assertEquals(List.of("Artists", "Albums", "Songs", "Playlists", "Genres", "Files"), names(list));
		assertEquals(defaults, settings.getString("tab_order", null));

		// Tapping a row unchecks it and changes only the second character of the saved string.
		tap(list, 1);
		assertFalse(list.isItemChecked(1));
		assertEquals("\u0080\u007e\u0082\u0083\u0084\u0085", settings.getString("tab_order", null));

		// Dragging row 0 to row 2 moves Artists after Songs. The checked states move with their
		// rows, and the saved string is reordered to match.
		drag(list, 0, 2);
		assertEquals(List.of("Albums", "Songs", "Artists", "Playlists", "Genres", "Files"), names(list));
		assertFalse(list.isItemChecked(0));
		assertTrue(list.isItemChecked(2));
		assertEquals("\u007e\u0082\u0080\u0083\u0084\u0085", settings.getString("tab_order", null));

		// Restore default puts back both the saved string and the checked state of every row.
		screen.findViewById(R.id.restore_default).performClick();
		assertEquals(defaults, settings.getString("tab_order", null));
		assertEquals("Artists", names(list).get(0));
		assertTrue(list.isItemChecked(1));

		// For a saved string it does not accept, the screen shows the default order with row 0
		// unchecked and leaves the stored value as it was.
		String bad = "\u0089\u0081\u0082\u0083\u0084\u0085";
		settings.edit().putString("tab_order", bad).commit();
		ListView reopened = (ListView) Robolectric.buildActivity(TabOrderActivity.class).setup().get().findViewById(R.id.list);
		assertEquals("Artists", names(reopened).get(0));
		assertFalse(reopened.isItemChecked(0));
		assertEquals(bad, settings.getString("tab_order", null));
	}

	@Test
	public void backupAgentBacksUpTheSettingsFile() {
		assertEquals(PreferencesBackupAgent.class.getName(), app.getApplicationInfo().backupAgentName);
		PreferencesBackupAgent agent = Robolectric.setupBackupAgent(PreferencesBackupAgent.class);
		// Reflection reads the private helper map of the platform backup dispatcher, which should
		// hold one helper under the key "prefs".
		Map<String, BackupHelper> helpers = ReflectionHelpers.getField(agent.getDispatcher(), "mHelpers");
		assertEquals(List.of("prefs"), new ArrayList<String>(helpers.keySet()));
		String[] files = ReflectionHelpers.getField(helpers.get("prefs"), "mPrefGroups");
		// Committing a setting ensures the preferences file exists on disk before the path is
		// checked.
		settings.edit().putBoolean("double_tap", true).commit();
		// The helper backs up just the default preferences file, named after the package with
		// "_preferences".
		assertArrayEquals(new String[] { app.getPackageName() + "_preferences" }, files);
		assertTrue(new File(app.getDataDir(), "shared_prefs/" + files[0] + ".xml").exists());
	}

	@Test
	public void buttonActionLoadFallsBackToTheDefault() {
		settings.edit().putString("saved", "NextSong").putString("unknown", "Rewind").putInt("number", 3).commit();
		// A stored name that matches a constant is returned. A missing key, an unknown name and a
		// non-string value each give the default that was passed in.
		assertEquals(ButtonAction.NextSong, ButtonAction.load(settings, "saved", ButtonAction.Nothing));
		assertEquals(ButtonAction.Library, ButtonAction.load(settings, "missing", ButtonAction.Library));
		assertEquals(ButtonAction.Library, ButtonAction.load(settings, "unknown", ButtonAction.Library));
		assertEquals(ButtonAction.Library, ButtonAction.load(settings, "number", ButtonAction.Library));
	}
}
