package com.elrivo.equaliser;

import android.os.FileObserver;

/** A simple observer for receiving changes to current folder. */
class FolderObserver extends FileObserver {
    final FileBrowser owner;

    public FolderObserver(FileBrowser browser, String path) {
        // Watch for files being moved, created or deleted
        super(path, FileObserver.MOVED_FROM | FileObserver.MOVED_TO
                | FileObserver.CREATE | FileObserver.DELETE);
        owner = browser;
        // Watching starts at construction. onEvent arrives on FileObserver's own thread, and every
        // event reloads the whole list.
        startWatching();
    }

    /** When changes are received, file list is refreshed. */
    @Override
    public void onEvent(int event, String path) {
        owner.parent.listManager.refresh(owner);
    }
}
