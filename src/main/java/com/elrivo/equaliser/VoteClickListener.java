/*
 * Records a vote dialog answer in the given preferences, based on the count passed in, then closes
 * the dialog.
 */
package com.elrivo.equaliser;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class VoteClickListener implements DialogInterface.OnClickListener {
        private final int votes;
        private final SharedPreferences preferences;
        final LibraryActivity activity;
        VoteClickListener (LibraryActivity activity,int votes, SharedPreferences preferences){
            this.activity=activity;
            this.votes=votes;
            this.preferences=preferences;
        }
        @Override
        public void onClick (DialogInterface dialog, int which){
            // Called with 3, it stores 4 in "voter"; called with 4 or more, it sets "voted"
            // instead and leaves "voter" unchanged.
            if (votes >= 4) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("voted", true);
                editor.commit();
            } else {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("voter", votes + 1);
                editor.commit();
            }

            dialog.dismiss();
        }
    }
