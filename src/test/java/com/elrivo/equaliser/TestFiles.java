package com.elrivo.equaliser;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.IOException;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Makes test folders and files, and tells Robolectric's stand-in decoder of each song. */
final class TestFiles {
	private TestFiles() {
	}

	/**
	 * Makes each name under folder: a folder when it ends in "/", else an empty file. A song
	 * (".mp3") plays for a second and, unless its name starts with "untagged", has the tags
	 * "Title x" and "Artist x", x being its name without the extension.
	 */
	static File make(File folder, String... names) throws IOException {
		folder.mkdirs();
		for (String name : names) {
			File file = new File(folder, name);
			if (name.endsWith("/")) {
				file.mkdirs();
			} else {
				file.createNewFile();
			}
			if (name.endsWith(".mp3")) {
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
				String base = name.substring(0, name.length() - 4);
				if (!name.startsWith("untagged")) {
					ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_TITLE, "Title " + base);
					ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_ARTIST, "Artist " + base);
				}
			}
		}
		return folder;
	}
}
