// Stand-in for the ad SDK's listener, which no registry here serves.
package com.google.android.gms.ads;

public abstract class AdListener {
	/** Called when an ad has loaded; the stand-in never loads one. */
	public void onAdLoaded() {
	}
}
