package com.elrivo.equaliser;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import mp3music.bass.equalizer.R;

/**
 * Standalone activity that shows the library preferences XML with every entry kept.
 */
public class PreferencesActivity$LibraryActivity extends PreferenceActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_library);
	}
}
