/*
 * Sets up the launcher: picks one ad network from a string resource and loads its banner and
 * interstitial, wires the two buttons to FinalSetup and recyclerview, and persists the fit-to-page
 * checkbox. Its static fields outlive the activity and are shared with the other screens, which is
 * why FinalSetupTest resets imagesuri and counter before every test.
 */
package veltaria.image2pdf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import ads.AdConfig;
import ads.AdLoader;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;

/**
 * Launcher screen: opens the PDF screen and the files list, and stores the page mode. Holds the
 * image selection that every screen shares and the interstitial that dialogfinish shows.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Selected image paths in page order; FinalSetupTest shows FinalSetup appending picks,
     * reordering on drag, removing on delete and emptying the list after a successful PDF.
     */
    public static ArrayList<String> imagesuri = new ArrayList<>();
    /**
     * PDFs generated since the last interstitial; one generation takes it from 0 to 1, and at
     * adsInterDisplay it stays put while no ad has loaded.
     */
    public static int counter = 0;
    public static int adsInterDisplay = 3;
    public static InterstitialAd mInterstitialAd;
    public static StartAppAd startAppAd;
    public static com.facebook.ads.InterstitialAd interstitialAdFB;

    /**
     * Only usable after the "1" branch of onCreate has created mInterstitialAd.
     */
    public static void requestNewInterstitial() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // R.string.ads picks the network of the banner and of the interstitial, as on the other
        // screens.
        LinearLayout adContainer = findViewById(R.id.unitads);
        // Lower-casing makes the comparison case-insensitive; a value other than "1", "2" or "3"
        // leaves the container empty and sets up no interstitial.
        String ads = getResources().getString(R.string.ads).toLowerCase();
        if (ads.equals("1")) {
            AdLoader.loadAd(this, adContainer);
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(AdConfig.interstitialUnitId);
            requestNewInterstitial();
        } else if (ads.equals("2")) {
            StartAppSDK.init(this, AdConfig.startAppId, true);
            adContainer.addView(new Banner(this));
            startAppAd = new StartAppAd(this);
            startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
        } else if (ads.equals("3")) {
            AdView adView = new AdView(this, AdConfig.placementId, AdSize.BANNER_320_50);
            adContainer.addView(adView);
            adView.loadAd();
            interstitialAdFB = new com.facebook.ads.InterstitialAd(this, AdConfig.interstitialPlacementId);
            interstitialAdFB.loadAd();
        }
        findViewById(R.id.create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, FinalSetup.class));
            }
        });
        findViewById(R.id.files).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, recyclerview.class));
            }
        });
        // Checked means fit to the page margins (the default); FinalSetup reads the same key.
        final SharedPreferences prefs = getSharedPreferences(getResources().getString(R.string.pref_appname), Context.MODE_PRIVATE);
        final String key = getResources().getString(R.string.pref_pdfkey);
        CheckBox fit = findViewById(R.id.fitpage);
        // The default true means a fresh install fits images to the page; FinalSetupTest's
        // original-size test unchecks this box to switch FinalSetup to the image's own size.
        fit.setChecked(prefs.getBoolean(key, true));
        fit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply writes to disk in the background but updates the in-memory value at once,
                // so a FinalSetup opened right after sees the new mode.
                prefs.edit().putBoolean(key, isChecked).apply();
            }
        });
    }
}
