package com.elrivo.equaliser;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

/**
 * An interface for retrieving and controlling music track related user
 * interface elements.
 */
public interface TrackListAdapter extends ListAdapter {
    /**
     * Returns an intent based on what object is currently marked as selected.
     *
     * @param v View
     * @return Intent which can start what the user selected in the view.
     */
    Intent intentForView(View v);

    /**
     * Returns the number of tracks in the adapter.
     *
     * @return Number of tracks
     */
    int size();

    /**
     * Returns the currently selected object, whatever it is.
     *
     * @return The currently selected object
     */
    Object getSelected();

    /**
     * Sets the currently selected object.
     *
     * @param object The object to select
     */
    void setSelected(Object object);

    /**
     * Refreshes the filter for the given input query.
     *
     * @param query The query string for the filter
     */
    void setFilter(String query);

    /**
     * Refreshes the ListAdapter.
     */
    void refresh();

    /**
     * Returns the currently playing track, if any.
     *
     * @return Current track or null
     */
    Song getCurrentTrack();

    /**
     * Returns a Song matching the input id.
     *
     * @param id ID of the track
     * @return Song matching the input id
     */
    Song getTrackById(final long id);
}
