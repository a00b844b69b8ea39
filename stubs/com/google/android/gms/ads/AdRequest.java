// Stand-in for the ads SDK, which is not served here: it shows no ads and lets the screens run.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
