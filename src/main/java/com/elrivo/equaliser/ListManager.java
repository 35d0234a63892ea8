package com.elrivo.equaliser;

import android.app.Activity;

/**
 * Reloads a file browser's list on the UI thread, from whichever thread saw its folder change.
 */
class ListManager {
	private final Activity activity;

	ListManager(Activity activity) {
		this.activity = activity;
	}

	void refresh(final FileBrowser browser) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				browser.reload();
			}
		});
	}
}
