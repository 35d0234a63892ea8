/*
 * Shows preset names in the platform's one-line list row. Each row's text view is kept in a
 * LabelHolder on the view's tag, so recycled rows skip the lookup.
 */
package com.elrivo.equaliser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the equalizer's preset names, one label a row.
 */
class PresetListAdapter extends ArrayAdapter<String> {
	PresetListAdapter(Context context, ArrayList<String> presets) {
		super(context, android.R.layout.simple_list_item_1, presets);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LabelHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
			holder = new LabelHolder();
			holder.label = (TextView) convertView.findViewById(android.R.id.text1);
			convertView.setTag(holder);
		} else {
			// Every row this adapter inflates gets a LabelHolder tag, so a recycled view from this
			// list casts safely.
			holder = (LabelHolder) convertView.getTag();
		}
		holder.label.setText(getItem(position));
		return convertView;
	}
}
