package com.elrivo.equaliser;

import java.io.File;
import java.util.Comparator;

/** Comparator for comparing Files by name. */
class FileNameComparator implements Comparator<File> {
    final FileBrowser owner;

    FileNameComparator(FileBrowser browser) {
        owner = browser;
    }

    /** Compares two files by name. Directories lead. */
    public int compareFiles(final File f1, final File f2) {
        // Folders are first
        final boolean d1 = f1.isDirectory(), d2 = f2.isDirectory();
        // Names of the same kind compare case-insensitively. Otherwise a directory sorts before
        // any file.
        if (d1 == d2)
            return f1.getName().compareToIgnoreCase(f2.getName());
        else
            return d1 ? -1 : 1;
    }

    /** Compares two files by name. Directories lead. */
    @Override
    public int compare(final File obj1, final File obj2) {
        return compareFiles(obj1, obj2);
    }
}
