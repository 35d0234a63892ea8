/*
 * Keeps one banner AdView and the activity that hosts it in static fields, so every instance
 * shares the same banner and it moves from screen to screen. showBanner builds and loads the
 * banner on first use, takes it out of the previous activity's rlbottom layout, then adds it to
 * the given activity's layout with a listener that reveals that layout once an ad loads. The
 * adLoaded flag, set by that listener, lets later calls show the layout straight away.
 */
package com.elrivo.equaliser;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import mp3music.bass.equalizer.R;

public  class AdBannerManager {
        static Activity activity;
        static public boolean adLoaded = false;

        static AdView adView;

        private AdBannerManager() {
        }

        public static AdBannerManager createInstance() {
            return new AdBannerManager();
        }

        /**
         * Builds a banner-sized AdView with the unit id from resources, starts loading it and
         * stores it in the static field; the returned instance holds no state of its own.
         */
        public static AdBannerManager attachBanner(Activity act){
           adView = new AdView(act);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(act.getResources().getString(R.string.bannerid));

            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder()

                    .build();


            // Start loading the ad in the background.
            adView.loadAd(adRequest);
            setAdView(AdBannerManager.adView);
            return new AdBannerManager();
        }

        private static void setAdView(AdView adView) {
            AdBannerManager.adView = adView;
        }

        private static Activity getActivity() {
            return activity;
        }

        private static AdView getAdView() {
            return adView;
        }

        private static void setActivity(Activity activity) {
            AdBannerManager.activity = activity;
        }

        public void showBanner(Activity activity1) {
            if (activity1 != null) {
                try {
                    // Once any ad has loaded, the layout is shown now rather than waiting for the
                    // new listener to fire.
                    if (adLoaded) {
                        ((LinearLayout) activity1.findViewById(R.id.rlbottom)).setVisibility(View.VISIBLE);
                    }
                    // Only builds the view while the static field is still null, so later calls
                    // reuse the loaded banner.
                    if (adView==null) attachBanner(activity1);


                    // A view can have only one parent, so the banner leaves the previous
                    // activity's layout before addView; on the first call no activity is stored
                    // and nothing is removed.
                    if (getActivity() != null)
                    {
                        ((LinearLayout) getActivity().findViewById(R.id.rlbottom)).removeView(getAdView());
                    }

                    setActivity(activity1);
                    // The listener is replaced on each call so a later load reveals the current
                    // activity's layout.
                    adView.setAdListener(new BannerAdListener(this, activity1));
                    ((LinearLayout) activity1.findViewById(R.id.rlbottom)).addView(getAdView());

                } catch (Exception e) {
                    // A missing rlbottom view or a failed cast ends up here, and the banner is
                    // then left unattached.
                    e.printStackTrace();
                }
            }
        }

    }
