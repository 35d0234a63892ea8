/*
 * Reacts to a finished banner load by showing the host activity's rlbottom layout and setting the
 * shared adLoaded flag, which showBanner reads on later screens.
 */
package com.elrivo.equaliser;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;

import mp3music.bass.equalizer.R;

class BannerAdListener extends AdListener {
        final AdBannerManager owner;
        private final Activity activity;

        BannerAdListener(AdBannerManager owner, Activity activity) {
            this.owner = owner;
            this.activity = activity;
        }


        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            ((LinearLayout) activity.findViewById(R.id.rlbottom)).setVisibility(View.VISIBLE);
            AdBannerManager.adLoaded=true;
        }

    }
