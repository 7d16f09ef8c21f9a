// Stand-in for the StartApp SDK, which is not served here: there is no ad network, so no ad ever loads.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    /**
     * Ignores its arguments here; the SDK sets itself up with the app id.
     */
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
