// Small replacement for the pie chart library, which is not served here, written from the calls in MainHomeActivity.
package com.github.mikephil.charting.data;

public class Entry {
    private final float y;

    public Entry(float y) {
        this.y = y;
    }

    public float getY() {
        return y;
    }
}
