package com.elrivo.equaliser;

import android.widget.TextView;

/** A small dummy class to simplify the adapter content. */
class LabelHolder {
    /**
     * Holds the row's label view for reuse by the adapter.
     */
    TextView label;
}
