// Small replacement for the pie chart library, which is not served here, written from the calls in MainHomeActivity.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

/** One slice: its value and label. The icon is not drawn. */
public class PieEntry extends Entry {
    private final String label;

    public PieEntry(float value, String label, Drawable icon) {
        super(value);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
