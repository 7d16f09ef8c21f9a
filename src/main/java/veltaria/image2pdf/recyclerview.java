/*
 * Lists the image, PDF, document and other supported files of one folder, newest first, in a
 * RecyclerView with a live name filter, and shows banner and interstitial ads. onCreate sets up
 * the ads and the list, then calls loadMedia, which clears jData, resolves the folder through
 * baseFolderPath and hands the listing task to PermissionHelper. loadFiles fills the shared jData
 * list, and onQueryTextChange filters it into a new adapter without changing it. A finished move
 * (request 34) and the rename dialog callback both call loadMedia again to rebuild the list.
 */
package veltaria.image2pdf;

import utils.FileUtils;
import util.PermissionHelper;
import ads.AdConfig;
import ads.AdLoader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

/**
 * Acts as its own search listener and as the completion listener of dialog_rename, so both
 * filtering and renaming feed back into this list.
 */
public class recyclerview  extends AppCompatActivity implements SearchView.OnQueryTextListener,dialog_rename.OnCompleteListener {


    RecyclerView mRecyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    /**
     * Shared by loadMedia (clears it), loadFiles (fills it) and onQueryTextChange (reads it as the
     * unfiltered source).
     */
    ArrayList<FileItem> jData = new ArrayList<>();
    File Dir;
    final int     CODE_REQUEST_PERMISSION_STORAGE = 123;
    PermissionHelper mPermission;
    /**
     * Source path for a move when request 34 returns; while it is empty the move is refused with a
     * toast.
     */
    public static String filepath = "";

    InterstitialAd mInterstitialAd;
    private InterstitialAd interstitial;

    /**
     * Called from the AdListener set in onCreate, so the interstitial shows as soon as its load
     * completes.
     */
    public void displayInterstitial() {
        // If Ads are loaded, show Interstitial else show nothing.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }
    /**
     * Appends every matching entry of f to jData, sorts the list and installs a new adapter on
     * lRecycler; lRecycler must already have a layout manager, which onCreate sets before calling
     * loadMedia.
     */
    void loadFiles(File f, ArrayList<FileItem> jData, RecyclerView lRecycler, Activity mActivity) {
        // listFiles gives null when the folder is missing or unreadable: the list is then empty
        File[] files = f.listFiles();
        for (File fl : files != null ? files : new File[0]) {

            // The directory check guards only the image test; the PDF, document and general file
            // tests are applied to every entry as listed.
            if((!fl.isDirectory()
                    && FileUtils.isSupportedImage(fl.getAbsolutePath())) ||
                    (FileUtils.isSupportedPdf(fl.getAbsolutePath())) ||
                    (FileUtils.isSupportedDoc(fl.getAbsolutePath())) ||
                    (FileUtils.isSupportedFile(fl.getAbsolutePath()))
                    ) {

                jData.add(new FileItem(fl.getAbsolutePath(),fl.getName(),fl.lastModified()));

            }
        }
        // Sorts descending by modification time: items stamped 100 and 200 end up in the order
        // 200, 100.
        Collections.sort(jData, new Comparator<FileItem>() {
            @Override
            public int compare(FileItem o1, FileItem o2) {
                return o2.getLastModified().compareTo(o1.getLastModified());
            }
        });

        // A new adapter is built on each load rather than updating the old one, so the view always
        // shows the freshly sorted list.
        RecyclerView.Adapter mAdapter =new MyAdapter(this,jData);
        lRecycler.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }
    public void loadMedia() {

        // Clearing first keeps a reload from appending the same files a second time.
        jData.clear();
        Dir = new File(baseFolderPath());
        final Runnable loadTask = new Runnable() {
            @Override
            public void run() {
                loadFiles(Dir, jData, mRecyclerView, recyclerview.this);
            }
        };
        // The listing only runs through PermissionHelper; the request code given here is the one
        // onRequestPermissionsResult matches.
        mPermission = new PermissionHelper(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, loadTask, CODE_REQUEST_PERMISSION_STORAGE);
        mPermission.requestPermissions(this);

    }
    /**
     * Returns the folder stored in preferences, or on first use builds a folder under external
     * storage and stores it; "DEFAULT" marks that nothing is stored yet.
     */
    String baseFolderPath() {
        String f;

        SharedPreferences settings = getSharedPreferences(getResources().getString(R.string.pref_appname), Context.MODE_PRIVATE);

        if (!settings.getString(getResources().getString(R.string.pref_dir), "DEFAULT").equals("DEFAULT")) {

            f = settings.getString(getResources().getString(R.string.pref_dir), "DEFAULT");
            // mkdir creates only the last path segment, so a stored path whose parent is gone
            // stays missing and the listing comes back empty.
            if (!new File(f).exists()) {
                new File(f).mkdir();
            }
        } else {

            f = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.foldername);
            if (!new File(f).exists()) {
                new File(f).mkdir();
            }

            // Saving the path makes every later call take the stored-path branch.
            SharedPreferences.Editor editor = settings.edit();

            editor.putString(getResources().getString(R.string.pref_dir), f);
            editor.apply();

        }


        return f;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            // Only resultCode 1 triggers a move; the result intent must carry the target folder
            // under "selected_dir".
            case 34:
                if(resultCode==1){
                    if (!filepath.isEmpty()) {
                        File cofile = new File(filepath);
                        File todir = new File(data.getStringExtra("selected_dir"));

                        try {
                            FileUtils.moveFile(cofile,todir);
                            // The list is reloaded right after the move so the moved file leaves
                            // this view.
                            loadMedia();
                            Toast.makeText(this, "Moved Successful.", Toast.LENGTH_SHORT).show();
                            FileUtils.scanFile(cofile, this);
                            FileUtils.scanFile(todir, this);
                        } catch (IOException e) {
                            Toast.makeText(getApplicationContext(),"Sorry we can't move file. try Other file!",Toast.LENGTH_LONG).show();
                        }

                    }
                    else{
                        Toast.makeText(getApplicationContext(),"Sorry we can't move file. try Other file!",Toast.LENGTH_LONG).show();
                    }
                }
                break;

        }
    }
    public void onClick(View view) {

        if (mInterstitialAd.isLoaded()) {

            mInterstitialAd.show();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Any failure to go fullscreen is swallowed and the screen is built anyway.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        }catch(Exception e){e.getStackTrace();}

        setContentView(R.layout.recyclerview);

        // The ads string picks the banner source: 1, 2 or 3 each choose a provider, and any other
        // value shows no banner.
        if(getResources().getString(R.string.ads).toLowerCase().equals("1")){

            try{
                Random gen = new Random();
                // nextInt(2) yields 0 or 1, choosing between a plain and a possibly sized ad.
                int rand = gen.nextInt(2);


                switch(rand) {

                    case 0:

                        AdLoader.loadAd(this, findViewById(R.id.unitads));
                        break;
                    case 1:
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int widthPixels = displayMetrics.widthPixels;
                        if(getResources().getString(R.string.admobNative).toLowerCase().equals("on")){
                            // Example: a 360 dp wide screen gives 360 - 70 = 290, which is at
                            // least 280, so the 280 by 150 ad is requested; at 320 dp, 250 falls
                            // short and the plain ad loads.
                            if(FileUtils.convertPixelsToDp(widthPixels,this)-70>=280) {
                                AdLoader.loadSizedAd(this, findViewById(R.id.unitads), new AdSize(280, 150));
                            }else{

                                AdLoader.loadAd(this, findViewById(R.id.unitads));
                            }

                        }else{
                            AdLoader.loadAd(this, findViewById(R.id.unitads));
                        }


                        break;
                }

            }catch(Exception e){

                // If the chosen path throws, the plain ad load is tried once more and a second
                // failure is ignored.
                try{

                    AdLoader.loadAd(this, findViewById(R.id.unitads));

                }catch(Exception f){f.getStackTrace();}
            }

        }else if(getResources().getString(R.string.ads).toLowerCase().equals("2")){

            try {

                StartAppSDK.init(this, AdConfig.startAppId, true);
                LinearLayout bannerLayout = findViewById(R.id.unitads);

                Banner startAppBanner = new Banner(this);

                bannerLayout.addView(startAppBanner);

            }catch(Exception e){e.getStackTrace();}
        }else if(getResources().getString(R.string.ads).toLowerCase().equals("3")){

            try {

                LinearLayout adContainer = findViewById(R.id.unitads);

                com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, AdConfig.placementId, com.facebook.ads.AdSize.BANNER_320_50);
                adContainer.addView(adView);
                adView.loadAd();

            }catch(Exception e){e.getStackTrace();}
        }

        // The interstitial is requested whatever the ads setting is.
        AdRequest adRequest = new AdRequest.Builder().build();

        interstitial = new InterstitialAd(recyclerview.this);
        // Insert the Ad Unit ID
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // The listener is attached after loadAd, and its onAdLoaded shows the ad immediately.
        interstitial.loadAd(adRequest);
        // Prepare an Interstitial Ad Listener
        interstitial.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                displayInterstitial();
            }
        });


        // The action bar may be absent, so the back arrow and title are set only when it exists.
        if(getSupportActionBar()!=null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.files));
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        mRecyclerView = findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);


        // Called last because loadFiles needs mRecyclerView and its layout manager in place.
        loadMedia();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_recycler, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The query listener is this activity, so each keystroke runs onQueryTextChange.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnBool = true;
        switch (item.getItemId()) {

            // The up arrow closes the screen; other items go to the default handling.
            case android.R.id.home:
                finish();
                break;
            default:

                returnBool = super.onOptionsItemSelected(item);

        }
        return returnBool;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets the SearchView do its default submit handling; filtering already
        // happens as the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Case-insensitive substring match on titles: "Rep" matches "report.pdf", and empty text
        // matches everything, restoring the full list.
        ArrayList<FileItem> searchList = new ArrayList<>();
        for (int i=0;i<jData.size();i++){
            if (jData.get(i).getTitle().toLowerCase().contains(newText.toLowerCase())){
                searchList.add(jData.get(i));
            }
        }
        RecyclerView.Adapter mAdapter =new MyAdapter(this,searchList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        switch (requestCode) {
            case CODE_REQUEST_PERMISSION_STORAGE: {

                // On grant the activity restarts itself, so onCreate runs again and loadMedia
                // lists files with access in place.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    finish();
                    startActivity(getIntent());

                } else {
                    // An empty result or a denial goes to the helper's denied handling, and the
                    // list is not loaded.
                    mPermission.onPermissionDenied(this);
                }
            }
        }
    }

    /**
     * After a rename the whole folder is read again so the new name and sort order appear.
     */
    @Override public void renameFromDialog() {

        loadMedia();

    }
    @Override
    public void onResume() {
        super.onResume();
    }




}
