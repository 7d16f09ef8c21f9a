/*
 * Builds an AdMob banner at run time, gives it the requested size and the configured banner unit,
 * attaches it to the caller's layout and then requests an ad; loadAd is the standard-banner
 * shortcut.
 */
package ads;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/** Puts an AdMob banner into a screen's ad layout and loads it. */
public class AdLoader {
    public static void loadAd(Activity activity, LinearLayout layout) {
        loadSizedAd(activity, layout, AdSize.BANNER);
    }

    public static void loadSizedAd(Activity activity, LinearLayout layout, AdSize size) {
        AdView adView = new AdView(activity);
        adView.setAdSize(size);
        adView.setAdUnitId(AdConfig.bannerUnitId);
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
