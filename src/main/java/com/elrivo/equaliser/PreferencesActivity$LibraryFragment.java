package com.elrivo.equaliser;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;

import mp3music.bass.equalizer.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PreferencesActivity$LibraryFragment extends PreferenceFragment
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_library);
		// Only the fragment page drops "controls_in_selector"; the activity page keeps it. The key
		// must match the one used in the library XML.
		PreferenceGroup preferenceScreen = getPreferenceScreen();
        preferenceScreen.removePreference(preferenceScreen.findPreference("controls_in_selector"));
	}
}
