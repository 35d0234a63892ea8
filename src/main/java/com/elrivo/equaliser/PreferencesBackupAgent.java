/*
 * Registers the app's default shared preferences file with the Android backup service under the
 * key "prefs" so it is saved and restored.
 */
package com.elrivo.equaliser;

import android.annotation.TargetApi;
import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.FROYO)
public class PreferencesBackupAgent extends BackupAgentHelper
{
	@Override
	public void onCreate()
	{
		// The default SharedPreferences file is named after the package plus "_preferences".
		String SHARED_PREF = getPackageName() + "_preferences";
		BackupHelper sp = new SharedPreferencesBackupHelper(this, SHARED_PREF);
		addHelper("prefs", sp);
	}
}
