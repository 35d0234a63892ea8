/*
 * Builds the app's settings screen from preference XML resources. On Honeycomb and later the list
 * of sections comes from the headers resource. On older devices onCreate adds the whole flat
 * preference tree to this one screen instead. Each nested activity or fragment inflates the XML
 * for one section. The list shown on this screen always gets a thin red divider, and the home item
 * closes the screen.
 */
package com.elrivo.equaliser;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.view.MenuItem;
import android.widget.ListView;

import java.util.List;

import mp3music.bass.equalizer.R;

public class PreferencesActivity extends PreferenceActivity {
	
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onBuildHeaders(List<Header> target)
	{
		// The framework calls this only on releases that support headers (API 11+), so older
		// devices depend on the flat list added in onCreate.
		loadHeadersFromResource(R.xml.preference_headers, target);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);

		// Below Honeycomb there are no headers, so without this call the screen on old devices
		// would be empty.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			addPreferencesFromResource(R.xml.preferences);	
		
		// android.R.id.list is the ListView in PreferenceActivity's own layout, which exists once
		// super.onCreate has run; it holds either the headers or the flat preferences.
		ListView listView = (ListView) findViewById(android.R.id.list);
		// A 1-pixel red line separates the rows in both modes.
		listView.setDivider(new ColorDrawable(Color.RED));
		listView.setDividerHeight(1);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// True tells the framework the item was consumed.
		boolean result = true;
		
		// The home button finishes this activity, going back to whatever launched it, rather than
		// starting a new screen.
		if (item.getItemId() == android.R.id.home)
			finish();
		else
			result = super.onOptionsItemSelected(item);
		
		return result;
	}

	/**
	 * Shows only the audio section as a screen of its own; AudioFragment below inflates the same
	 * XML.
	 */
	public static class AudioActivity extends PreferenceActivity
	{
		@Override
		public void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
	        addPreferencesFromResource(R.xml.preference_audio);
		}
	}

	/**
	 * PreferenceFragment exists only from API 11, hence the target annotation on every fragment
	 * class.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static class AudioFragment extends PreferenceFragment
	{
		@Override
		public void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
	        addPreferencesFromResource(R.xml.preference_audio);
		}
	}

	public static class PlaybackActivity extends PreferenceActivity
	{
		@Override
		public void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
	        addPreferencesFromResource(R.xml.preference_playback);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static class PlaybackFragment extends PreferenceFragment
	{
		@Override
		public void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
	        addPreferencesFromResource(R.xml.preference_playback);
		}
	}

	public static class LibraryActivity extends PreferenceActivity
	{
		@Override
		public void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
	        addPreferencesFromResource(R.xml.preference_library);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static class LibraryFragment extends PreferenceFragment
	{
		@Override
		public void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
	        addPreferencesFromResource(R.xml.preference_library);
			// After inflating, the "controls_in_selector" entry is dropped from the fragment's
			// screen, so fragment-based screens lack it while LibraryActivity still shows it.
			PreferenceGroup preferenceScreen = getPreferenceScreen();
	        preferenceScreen.removePreference(preferenceScreen.findPreference("controls_in_selector"));
		}
	}

	public static class NotificationsActivity extends PreferenceActivity
	{
		@Override
		public void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
	        addPreferencesFromResource(R.xml.preference_notifications);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static class NotificationsFragment extends PreferenceFragment
	{
		@Override
		public void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
	        addPreferencesFromResource(R.xml.preference_notifications);
		}
	}

	public static class ShakeActivity extends PreferenceActivity
	{
		@Override
		public void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
	        addPreferencesFromResource(R.xml.preference_shake);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static class ShakeFragment extends PreferenceFragment
	{
		@Override
		public void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
	        addPreferencesFromResource(R.xml.preference_shake);
		}
	}

	public static class MiscActivity extends PreferenceActivity
	{
		@Override
		public void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
	        addPreferencesFromResource(R.xml.preference_misc);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static class MiscFragment extends PreferenceFragment
	{
		@Override
		public void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
	        addPreferencesFromResource(R.xml.preference_misc);
		}
	}

	
}
