// Small replacement for the pie chart library, which is not served here, written from the calls in MainHomeActivity.
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption { EaseInOutQuad }
}
