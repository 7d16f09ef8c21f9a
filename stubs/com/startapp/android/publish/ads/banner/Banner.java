// Stand-in for the StartApp SDK, which is not served here: there is no ad network, so no ad ever loads.
package com.startapp.android.publish.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

/** An empty banner view. */
public class Banner extends FrameLayout {
    /**
     * Shows nothing here; the SDK's banner loads ads by itself.
     */
    public Banner(Activity activity) {
        super(activity);
    }
}
