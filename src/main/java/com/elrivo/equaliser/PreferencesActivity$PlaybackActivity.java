package com.elrivo.equaliser;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import mp3music.bass.equalizer.R;

/**
 * Standalone activity that shows only the playback preferences XML.
 */
public class PreferencesActivity$PlaybackActivity extends PreferenceActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_playback);
	}
}
