package com.elrivo.equaliser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import java.io.File;

/**
 * An audio file with the title, album and artist read from its tags.
 */
public class Song {
	public final String path;
	public String title;
	public String album;
	public String artist;

	Song(File file) {
		path = file.getPath();
		MediaMetadataRetriever retriever = open();
		if (retriever != null) {
			title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
			album = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
			artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
			close(retriever);
		}
		if (title == null)
			title = file.getName();
	}

	/**
	 * The picture embedded in the file, or null when it has none.
	 */
	public Bitmap getCover(Context context) {
		MediaMetadataRetriever retriever = open();
		if (retriever == null)
			return null;
		byte[] picture = retriever.getEmbeddedPicture();
		close(retriever);
		return picture == null ? null : BitmapFactory.decodeByteArray(picture, 0, picture.length);
	}

	/** A retriever on this file, or null when the file can't be read. */
	private MediaMetadataRetriever open() {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			return retriever;
		} catch (RuntimeException e) {
			close(retriever);
			return null;
		}
	}

	private static void close(MediaMetadataRetriever retriever) {
		try {
			retriever.release();
		} catch (Exception e) {
			// Nothing is left to free.
		}
	}
}
