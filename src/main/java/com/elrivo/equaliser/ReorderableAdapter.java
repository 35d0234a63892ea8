package com.elrivo.equaliser;

import android.widget.ListAdapter;

/** A generic interface for reorderable adapters. */
public interface ReorderableAdapter extends ListAdapter {
    /**
     * Moves an item inside the adapter.
     * @param start Starting position of the item
     * @param end Target position
     * */
    void moveItem(final int start, final int end);
}
