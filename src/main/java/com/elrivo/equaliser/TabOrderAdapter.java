/*
 * Backs a reorderable list of the library's tabs. tabIds holds tab ids in display order and names
 * maps each id to its label, so moving a row only reorders ids.
 */
package com.elrivo.equaliser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import mp3music.bass.equalizer.R;

/**
 * Lists the library's tabs by name, in an order that can be changed.
 */
class TabOrderAdapter extends BaseAdapter implements ReorderableAdapter {
	private final LayoutInflater inflater;
	/** The tabs' names, indexed by tab id. */
	private final String[] names;
	/**
	 * Cloned so that moves never alter TabDefaults.ORDER. setTabIds, by contrast, keeps the
	 * caller's array, and later moves edit it.
	 */
	private int[] tabIds = TabDefaults.ORDER.clone();

	TabOrderAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		names = context.getResources().getStringArray(R.array.tab_names);
	}

	void setTabIds(int[] ids) {
		tabIds = ids;
		notifyDataSetChanged();
	}

	int[] getTabIds() {
		return tabIds;
	}

	@Override
	public void moveItem(int start, int end) {
		int moved = tabIds[start];
		// Example: with ids {0,1,2,3,4,5}, moveItem(1,4) shifts entries 2..4 left to give
		// {0,2,3,4,4,5}, then writes 1 at index 4, giving {0,2,3,4,1,5}.
		if (start < end)
			System.arraycopy(tabIds, start + 1, tabIds, start, end - start);
		else
			System.arraycopy(tabIds, end, tabIds, end + 1, start - end);
		tabIds[end] = moved;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return tabIds.length;
	}

	@Override
	public Integer getItem(int position) {
		return tabIds[position];
	}

	@Override
	public long getItemId(int position) {
		// Returns the tab id, not the position, so a row keeps its id when it is dragged.
		return tabIds[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
		((TextView) convertView).setText(names[tabIds[position]]);
		return convertView;
	}
}
