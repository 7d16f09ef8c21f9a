// Stand-in for the Google Mobile Ads SDK, which is not served here: there is no ad network, so no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** An empty banner view. */
public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Does nothing here, unlike the SDK, which fetches a banner; the size and unit id are ignored
     * too.
     */
    public void loadAd(AdRequest request) {
    }
}
