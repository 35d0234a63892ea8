/*
 * Handles a click in a rating dialog. It opens the app's store page through a market URI built
 * from the package_url string, records "voted" as true in the given preferences, and closes the
 * dialog.
 */
package com.elrivo.equaliser;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import mp3music.bass.equalizer.R;

class RateAppClickListener implements DialogInterface.OnClickListener{
        private final SharedPreferences preferences;
        final LibraryActivity activity;
        RateAppClickListener(LibraryActivity activity, SharedPreferences preferences){
            this.activity=activity;
            this.preferences=preferences;
        }
        @Override
        public void onClick (DialogInterface dialog, int which){
            // With no app store to handle the market URI there is nothing to open, and "voted" is
            // still saved.
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getString(R.string.package_url))));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("voted", true);
            // commit writes synchronously on the calling thread and returns whether the write
            // succeeded.
            editor.commit();
            dialog.dismiss();
        }
    }
