/*
 * Opens on a FileBrowser over the shared Music directory, starts the playback service and
 * ServiceBoosterxxx, and asks for a rating on each creation while the "voted" setting is false or
 * missing. Back walks up folders until the browser reaches that start directory, then leaves as
 * usual. The menu opens the equalizer and the settings screens, and onDestroy stops the browser's
 * folder watch.
 */
package com.elrivo.equaliser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import mp3music.bass.equalizer.R;

/**
 * The first screen: a browser of the device's Music folder, with the equalizer and the settings in
 * its menu.
 */
public class LibraryActivity extends Activity {
	static final int MENU_EQUALIZER = 1;
	static final int MENU_SETTINGS = 2;

	/** The typeface of the app's labels. */
	static Typeface typeface;

	final ListManager listManager = new ListManager(this);
	FileBrowser browser;

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		// Set before the browser exists, because FileBrowser.getView reads this static for every
		// row it inflates.
		typeface = Typeface.SANS_SERIF;
		setContentView(R.layout.library);

		browser = new FileBrowser(this, (ListView) findViewById(R.id.list),
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC));

		// The intent has neither data nor action, so onStartCommand only returns START_STICKY. On
		// first start the service's onCreate still runs and hooks up the widgets, the media button
		// and the call-state listener.
		startService(new Intent(this, PlaybackService.class));
		startService(new Intent(this, ServiceBoosterxxx.class));
		AdBannerManager.createInstance().showBanner(this);

		SharedPreferences settings = PlaybackService.getSettings(this);
		if (!settings.getBoolean("voted", false)) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.app_name)
					.setMessage(R.string.rate_prompt)
					.setPositiveButton(R.string.rate, new RateAppClickListener(this, settings))
					.setNegativeButton(R.string.later, new VoteClickListener(this, settings.getInt("voter", 0), settings))
					.show();
		}
	}

	@Override
	protected void onDestroy() {
		browser.close();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// up() returns false only at the start directory, so only there does back fall through to
		// the default behaviour.
		if (!browser.up())
			super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_EQUALIZER, Menu.NONE, R.string.equalizer_sceeen);
		menu.add(Menu.NONE, MENU_SETTINGS, Menu.NONE, R.string.settings);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The ids match the two items added in onCreateOptionsMenu; any other id goes to the
		// superclass.
		switch (item.getItemId()) {
		case MENU_EQUALIZER:
			startActivity(new Intent(this, MainActivity_Equalizer.class));
			return true;
		case MENU_SETTINGS:
			startActivity(new Intent(this, PreferencesActivity.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
