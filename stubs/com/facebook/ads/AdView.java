// Stand-in for the Facebook Audience Network SDK, which is not served here: there is no ad network, so no ad ever loads.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** An empty banner view. */
public class AdView extends FrameLayout {
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    /**
     * Does nothing here, unlike the SDK, which requests a banner.
     */
    public void loadAd() {
    }
}
