// Small replacement for the pie chart library, which is not served here, written from the calls in MainHomeActivity.
package com.github.mikephil.charting.components;

/** The chart's description text; this replacement draws none, whatever the setting. */
public class Description {
    public void setEnabled(boolean enabled) {}
}
