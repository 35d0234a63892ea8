package com.elrivo.equaliser;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import mp3music.bass.equalizer.R;

/**
 * Fragment form of the notifications page, used with the headers list on API 11 and later.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PreferencesActivity$NotificationsFragment extends PreferenceFragment
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_notifications);
	}
}
