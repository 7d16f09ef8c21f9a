/*
 * Drives MainActivity under Robolectric and checks what its controls do. The two buttons start
 * FinalSetup and recyclerview, unchecking the fitpage check box writes a false preference, and the
 * ad slots are filled. Each test builds its own activity with setupActivity, which runs it up to
 * the resumed state, so no view state passes from one test to the next.
 */
package veltaria.image2pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void buttonsOpenThePdfScreenAndTheFilesList() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.create).performClick();
        // getNextStartedActivity removes the intent it returns, so the second check sees the
        // intent from the files click and not the one from create.
        assertEquals(FinalSetup.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.files).performClick();
        assertEquals(recyclerview.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pageModeCheckBoxStoresTheKeyFinalSetupReads() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((CheckBox) main.findViewById(R.id.fitpage)).setChecked(false);
        // The default of true is what makes this check mean something: the assertion passes only
        // if false was actually stored under that key.
        assertFalse(main.getSharedPreferences(main.getString(R.string.pref_appname), Context.MODE_PRIVATE)
                .getBoolean(main.getString(R.string.pref_pdfkey), true));
    }

    @Test
    public void theBannerAndTheInterstitialComeFromTheNetworkThatAdsPicks() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals("1", main.getString(R.string.ads));
        assertTrue(((ViewGroup) main.findViewById(R.id.unitads)).getChildAt(0) instanceof AdView);
        assertNotNull(MainActivity.mInterstitialAd);
    }
}
