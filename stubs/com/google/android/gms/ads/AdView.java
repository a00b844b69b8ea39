// Stand-in for the ads SDK, which is not served here: it shows no ads and lets the screens run.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** An empty banner: it takes no room and loads nothing. */
public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {}

    public void loadAd(AdRequest request) {}
}
