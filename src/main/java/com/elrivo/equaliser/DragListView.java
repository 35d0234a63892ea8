package com.elrivo.equaliser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView whose rows, once it is editable, can be dragged to another place. The drop moves the
 * row in its ReorderableAdapter, moves the checks with their rows and tells the item click listener
 * of the dropped row, as a tap would.
 */
public class DragListView extends ListView {
	private boolean editable;
	private boolean dragging;
	private int dragFrom = INVALID_POSITION;

	public DragListView(Context context) {
		super(context);
	}

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!editable)
			return super.onTouchEvent(event);

		int row = pointToPosition((int) event.getX(), (int) event.getY());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dragFrom = row;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && dragFrom != INVALID_POSITION && row != INVALID_POSITION && row != dragFrom) {
				// From here on the gesture is a drag, not a tap or a scroll.
				dragging = true;
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				dragging = false;
				if (row != INVALID_POSITION)
					drop(dragFrom, row);
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return dragging || super.onTouchEvent(event);
	}

	private void drop(int from, int to) {
		ReorderableAdapter adapter = (ReorderableAdapter) getAdapter();
		boolean checked = isItemChecked(from);
		int step = from < to ? 1 : -1;
		for (int i = from; i != to; i += step)
			setItemChecked(i, isItemChecked(i + step));
		setItemChecked(to, checked);
		adapter.moveItem(from, to);
		OnItemClickListener listener = getOnItemClickListener();
		if (listener != null)
			listener.onItemClick(this, getChildAt(to - getFirstVisiblePosition()), to, adapter.getItemId(to));
	}
}
