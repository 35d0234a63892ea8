package com.elrivo.equaliser;

/**
 * The library's tabs in their default order: Artists, Albums, Songs, Playlists, Genres, Files.
 */
final class TabDefaults {
	static final int[] ORDER = { 0, 1, 2, 3, 4, 5 };

	private TabDefaults() {
	}
}
