package com.elrivo.equaliser;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuItem;
import android.widget.ListView;

import java.util.List;

import mp3music.bass.equalizer.R;

/**
 * Settings screen. From API 11 onward the pages come from the headers XML; older platforms get one
 * flat list from the preferences XML.
 */
public class PreferencesActivity extends PreferenceActivity {
	
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onBuildHeaders(List<Header> target)
	{
		loadHeadersFromResource(R.xml.preference_headers, target);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);

		// Only older platforms load the flat list here. Newer ones build their pages from
		// onBuildHeaders instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			addPreferencesFromResource(R.xml.preferences);	
		
		ListView listView = (ListView) findViewById(android.R.id.list);
		listView.setDivider(new ColorDrawable(Color.RED));
		listView.setDividerHeight(1);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = true;
		
		// The action bar home button closes this screen. Every other item goes to the default
		// handling.
		if (item.getItemId() == android.R.id.home)
			finish();
		else
			result = super.onOptionsItemSelected(item);
		
		return result;
	}

	
}
