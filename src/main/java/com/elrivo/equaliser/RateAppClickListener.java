package com.elrivo.equaliser;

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
            // If nothing handles the market URI, startActivity throws before "voted" is saved.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getString(R.string.package_url))));
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("voted", true);
            // commit writes synchronously, so the flag is stored before the dialog closes.
            editor.commit();
            dialog.dismiss();
        }
    }
