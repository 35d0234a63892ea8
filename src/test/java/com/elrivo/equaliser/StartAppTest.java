/*
 * Launches whichever activity the manifest names as the launcher entry, with external storage
 * pointed at a folder under the cache directory, then prints the rows it shows through
 * LibraryScreenTest.rows. The check passes when the list has one row for each entry in the folder
 * whose name does not start with a dot.
 */
package com.elrivo.equaliser;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import mp3music.bass.equalizer.R;

/**
 * Starts the app as Android's launcher would, on the music folder named by -Dmusic (a sample folder
 * when none is named), and prints what the library screen lists.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
	@Test
	@SuppressWarnings("unchecked")
	public void launcherShowsTheMusicFolder() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Public storage is redirected under the app's cache directory, so the run never reads the
		// real public Music folder.
		File storage = new File(app.getCacheDir(), "storage");
		File music = new File(storage, Environment.DIRECTORY_MUSIC);
		String given = System.getProperty("music");
		if (given == null) {
			TestFiles.make(music, "Album/", "song.mp3");
		} else {
			storage.mkdirs();
			// The symbolic link makes the named folder appear at the Music path without copying
			// it.
			Files.createSymbolicLink(music.toPath(), Paths.get(given).toAbsolutePath());
		}
		ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath());

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> first = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(first, launch).setup().get();

		System.out.println(screen.getTitle() + " - " + (given == null ? "sample folder" : given));
		for (String row : LibraryScreenTest.rows((LibraryActivity) screen))
			System.out.println((new File(music, row).isDirectory() ? "  [folder] " : "  [file]   ") + row);
		// Folders and files both count. Only dot-prefixed names are excluded, which matches what
		// the list hides.
		assertEquals(music.listFiles((dir, name) -> !name.startsWith(".")).length,
				((ListView) screen.findViewById(R.id.list)).getCount());
	}
}
