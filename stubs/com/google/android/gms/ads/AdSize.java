// Stand-in for the Google Mobile Ads SDK, which is not served here: there is no ad network, so no ad ever loads.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    /**
     * Width and height are dropped here; the SDK's AdSize keeps them.
     */
    public AdSize(int width, int height) {
    }
}
