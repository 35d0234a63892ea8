package com.elrivo.equaliser;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

import mp3music.bass.equalizer.R;

/**
 * Lists a folder's entries, folders first, and lets the user walk the folders and play a file.
 */
class FileBrowser extends BaseAdapter implements AdapterView.OnItemClickListener {
	final LibraryActivity parent;
	/** Lowercase strings that a listed name must contain; null while no filter is set. */
	String[] extensions;
	private final File start;
	File folder;
	private File[] entries = new File[0];
	private FolderObserver observer;

	FileBrowser(LibraryActivity parent, ListView list, File start) {
		this.parent = parent;
		this.start = start;
		list.setAdapter(this);
		list.setOnItemClickListener(this);
		open(start);
	}

	/** Shows the folder and watches it for changes. */
	void open(File folder) {
		this.folder = folder;
		close();
		observer = new FolderObserver(this, folder.getPath());
		reload();
	}

	/** Reads the folder's entries again. */
	void reload() {
		File[] files = folder.listFiles(new ExtensionFilenameFilter(this));
		entries = files == null ? new File[0] : files;
		Arrays.sort(entries, new FileNameComparator(this));
		notifyDataSetChanged();
	}

	/**
	 * Opens the parent folder.
	 *
	 * @return false at the start folder, where there is no way up.
	 */
	boolean up() {
		if (folder.equals(start))
			return false;
		open(folder.getParentFile());
		return true;
	}

	void close() {
		if (observer != null)
			observer.stopWatching();
	}

	@Override
	public int getCount() {
		return entries.length;
	}

	@Override
	public File getItem(int position) {
		return entries[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ItemHolder holder;
		if (convertView == null) {
			holder = new ItemHolder();
			holder.rowView = parent.getLayoutInflater().inflate(R.layout.file_row, viewGroup, false);
			holder.iconView = (ImageView) holder.rowView.findViewById(R.id.icon);
			holder.textView = (TextView) holder.rowView.findViewById(R.id.name);
			holder.textView.setTypeface(LibraryActivity.typeface);
			holder.rowView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		File entry = entries[position];
		holder.position = position;
		holder.iconView.setImageResource(entry.isDirectory() ? R.drawable.folder : R.drawable.file);
		holder.textView.setText(entry.getName());
		return holder.rowView;
	}

	@Override
	public void onItemClick(AdapterView<?> list, View view, int position, long id) {
		File entry = entries[position];
		if (entry.isDirectory()) {
			open(entry);
		} else {
			parent.startService(new Intent(PlaybackService.ACTION + "PLAY", Uri.fromFile(entry), parent,
					PlaybackService.class));
		}
	}
}
