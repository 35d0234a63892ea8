/*
 * Lets the user reorder six tabs and switch each one on or off in a draggable list. The result is
 * stored under the setting key tab_order as a six-character string. Loading decodes and validates
 * that string and falls back to the default order; each click or reset writes it back.
 */
package com.elrivo.equaliser;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import mp3music.bass.equalizer.R;

/**
 * The activity for reordering tabs.
 */
public class TabOrderActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private DragListView tabList;
	private TabOrderAdapter adapter;

	/**
	 * Restores the default order with every tab enabled and saves it at once.
	 */
	public void resetOrder() {
		adapter.setTabIds(TabDefaults.ORDER.clone());
		for (int i = 0; i != 6; ++i) {
			tabList.setItemChecked(i, true);
		}
		saveOrder();
	}
	public void saveOrder() {
		int[] arrangement = adapter.getTabIds();
		char[] serialized = new char[6];
		for (int i = 0; i != 6; ++i) {
			// Each char packs an id and its checked state: checked ids map to 128 and up,
			// unchecked ids to 127 and down. For example, id 2 gives 130 when checked and 125 when
			// unchecked.
			serialized[i] = (char)(tabList.isItemChecked(i) ? arrangement[i]+128 : 127-arrangement[i]);
		}

		SharedPreferences.Editor editor = PlaybackService.getSettings(this).edit();
		editor.putString("tab_order", new String(serialized));
		editor.commit();
	}
	public void loadOrder() {
		SharedPreferences settings = PlaybackService.getSettings(this);
		String string = settings.getString("tab_order", null);

		int[] order = null;
		// A missing string, or one of the wrong length, resets to the defaults; a string of the
		// right length with an invalid entry is ignored and leaves the list as it is.
		if (string != null && string.length() == 6) {
			char[] chars = string.toCharArray();
			int[] arrangement = order = new int[6];

			for (int i = 0; i != 6; ++i) {
				int item = chars[i];
				// Reverses the encoding: a value below 128 means unchecked, so 125 decodes back to
				// id 2.
				if (item < 128) {
					item = -(item-127);
				} else {
					item -= 128;
				}
				if (item >= 6) {
					order = null;
					break;
				}
				arrangement[i] = item;
			}

			if (order != null) {
				adapter.setTabIds(arrangement);
				for (int i = 0; i != 6; ++i) {
					tabList.setItemChecked(i, chars[i] >= 128);
				}
			}
		} else {
			resetOrder();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.done:
			finish();
			break;
		case R.id.restore_default:
			resetOrder();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		
		
		setTitle(R.string.tabs);
		setContentView(R.layout.tab_order);

		adapter = new TabOrderAdapter(this);
		DragListView list = (DragListView)findViewById(R.id.list);
		list.setAdapter(adapter);
		list.setEditable(true);
		list.setOnItemClickListener(this);
		tabList = list;

		// Must run after tabList and adapter are assigned, because loading and resetting use both.
		loadOrder();

		findViewById(R.id.done).setOnClickListener(this);
		findViewById(R.id.restore_default).setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView adapter, View view, int position, long id) {
		// Persists the order and checked states after each click.
		saveOrder();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if( item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
