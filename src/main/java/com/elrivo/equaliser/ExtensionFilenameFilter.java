package com.elrivo.equaliser;

import java.io.File;
import java.io.FilenameFilter;

/** Accepts visible files whose lowercased names contain every filter string. */
class ExtensionFilenameFilter implements FilenameFilter {
    final FileBrowser owner;

    ExtensionFilenameFilter(FileBrowser browser) {
        owner = browser;
    }

    /** Checks if the given file passes the filter. */
    @Override
    public boolean accept(final File directory, final String filename) {
        // An empty filename throws here. Names with a leading dot are rejected.
        if (filename.charAt(0) == '.')
            return false;
        if (owner.extensions != null) {
            // Matching is by substring on the lowercased name, so filter strings must be
            // lowercase. A null list accepts every file.
            final String temp = filename.toLowerCase();
            for (final String extension: owner.extensions) {
                if (!temp.contains(extension))
                    return false;
            }
        }
        return true;
    }
}
