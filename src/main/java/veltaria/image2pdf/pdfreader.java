/*
 * Shows a PDF full screen in a PDFView, with annotation rendering and a scroll handle. The file
 * comes from the "pdf" string extra, which may be a plain path, a file URI or a content URI. A
 * banner from the network chosen by the ads string resource is added to the unitads container.
 * getFilePathFromContentUri turns a MediaStore content URI into a file path. The load and
 * page-change callbacks are registered with the viewer but do nothing.
 */
package veltaria.image2pdf;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import ads.AdLoader;
import ads.AdConfig;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;

public class pdfreader extends AppCompatActivity implements OnLoadCompleteListener,OnPageChangeListener {
    PDFView pdfView;
    private InterstitialAd mInterstitialAd;
    @Override
    public void loadComplete(int nbPages) {
    }
    @Override
    public void onPageChanged(int page, int pageCount) {
    }
    /**
     * Returns "" whenever the lookup fails: a null cursor, an empty result or a missing column
     * each throw, and the catch leaves the initial value in place.
     */
    public static String getFilePathFromContentUri(Context context, Uri imageUri) {
        String filePath="";
        Cursor cursor = null;
        try{
            // The DATA column holds the file path of a media store row.
            String[] column = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().
                    query(imageUri, column, null, null, null);
            cursor.moveToFirst();
            filePath = cursor.getString(cursor.getColumnIndex(column[0]));
        }catch (Exception e){

        }finally {
            // Closed in finally so the cursor is released on both the success and the failure
            // path.
            if (cursor != null) {
                cursor.close();
            }
        }

        return filePath;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }catch (Exception e){
            e.getStackTrace();
        }
        setContentView(R.layout.pdfreader);
        // Guarded because the theme may provide no action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.pdfreader));
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // Any ads value other than "1", "2" or "3" leaves the container empty.
        LinearLayout adContainer = findViewById(R.id.unitads);
        if (getResources().getString(R.string.ads).toLowerCase().equals("1")){
            AdLoader.loadAd(this,adContainer);
        }else if (getResources().getString(R.string.ads).toLowerCase().equals("2")){
            try{
                StartAppSDK.init(this, AdConfig.startAppId, true);
                Banner startAppBanner = new Banner(this);
                adContainer.addView(startAppBanner);
            }catch (Exception e){
                e.getStackTrace();
            }
        }else if (getResources().getString(R.string.ads).toLowerCase().equals("3")){
            try{
                AdView adView1 = new AdView(this, AdConfig.placementId,AdSize.BANNER_320_50);
                adContainer.addView(adView1);
                adView1.loadAd();
            }catch (Exception e){
                e.getStackTrace();
            }

        }
        pdfView = findViewById(R.id.pdfView);
        // Without the extra, the viewer stays empty and no error is shown.
        if (getIntent().hasExtra("pdf")){
            try{
                // A content URI with this app's ".provider" authority is read through the provider
                // as it is. Other content URIs go through MediaStore. Anything else is
                // read as a file path: Uri.parse("/storage/x.pdf").getPath() gives
                // "/storage/x.pdf".
                if (getIntent().getStringExtra("pdf").startsWith("content") && getIntent().getStringExtra("pdf").contains(".provider")){

                    // The URI is passed to the viewer unchanged, so the provider does the reading.
                    Uri pdfUri = Uri.parse(getIntent().getStringExtra("pdf"));
                    viewFromUri(pdfUri);
                }else{
                    File pdfFile=null;
                    if (getIntent().getStringExtra("pdf").startsWith("content")){
                        // If the lookup fails, the path is "", and the viewer is given an empty
                        // file.
                        pdfFile=new File(getFilePathFromContentUri(getApplicationContext(),Uri.parse(getIntent().getStringExtra("pdf"))));
                    }else{
                        pdfFile=new File(Uri.parse(getIntent().getStringExtra("pdf")).getPath());
                    }
                    viewFromFile(pdfFile);

                }

            }catch (Exception e){
                // Only errors thrown synchronously while choosing the source reach this toast.
                Toast.makeText(this, "Sorry we can't open this file.", Toast.LENGTH_LONG).show();
            }


        }
    }
    private void viewFromFile(File pdfFile) {
        // Opens at the first page and registers this activity for the page-change and
        // load-complete callbacks.
        pdfView.fromFile(pdfFile).defaultPage(0).onPageChange(this).enableAnnotationRendering(true).onLoad(this).scrollHandle(new DefaultScrollHandle(this)).load();
    }
    private void viewFromUri(Uri uri) {
        pdfView.fromUri(uri).defaultPage(0).onPageChange(this).enableAnnotationRendering(true).onLoad(this).scrollHandle(new DefaultScrollHandle(this)).load();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home (Up) button closes the reader and returns to whichever screen started it.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
