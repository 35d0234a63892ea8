package com.elrivo.equaliser;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A small dummy class to simplify the adapter content.
 */
class ItemHolder {
    public View rowView;
    public TextView textView;
    public ImageView iconView;
    public int position;
}
