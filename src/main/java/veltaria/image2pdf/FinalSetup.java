/*
 * Lets the user put picked image files into a draggable grid and writes them out as a PDF with one
 * page per image. The shared path list MainActivity.imagesuri feeds the grid through loadView.
 * Dragging reorders that list in step with collec, and CreatePdfTask reads it in order. The
 * generate button asks for a file name and reads the layout preference, then starts the task off
 * the main thread. The task clears the list only when the PDF is written. The active and
 * showDialog flags, set in onStart, onStop and onPostExecute, hold back a finish dialog until the
 * next onResume if the run ends while the activity is stopped.
 */
package veltaria.image2pdf;

import utils.FileUtils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import ads.AdLoader;
import ads.AdConfig;

import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdSize;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;
import com.pizidea.imagepicker.AndroidImagePicker;
import com.pizidea.imagepicker.bean.ImageItem;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FinalSetup extends AppCompatActivity {
    EditText input;
    Button generateBTN;
    Image image;
    String filename;
    String path;
    /**
     * Picks the page layout for the next run: true scales each image to fit inside the margins,
     * false centres it with a border. The OK handler reloads it from preferences before each run.
     */
    boolean pdftype = true;
    /**
     * True between onStart and onStop, so it tells onPostExecute whether a dialog can be shown
     * now.
     */
    boolean active = true;
    /**
     * Set when a run finishes while the activity is stopped, so onResume shows the finish dialog
     * once and clears it.
     */
    boolean showDialog = false;
    /**
     * Span count for the grid layout manager, read once in onCreate.
     */
    public static int columns = 3;
    /**
     * Holds one GridItem per path in MainActivity.imagesuri, in the same order; loadView rebuilds
     * it and onMove keeps it in step.
     */
    ArrayList<GridItem> collec = new ArrayList<>();
    /**
     * True in normal mode; each tap on the trash item flips it and rebuilds the grid dimmed or
     * undimmed to match.
     */
    boolean del = true;
    /**
     * Stays null until onCreateOptionsMenu runs.
     */
    MenuItem menudel;
    Drawable icon;
    private void galleryAddPic(String imageFilePath, Activity c) {
        // the media scanner reads file URIs only, on every version
        FileUtils.scanFile(new File(imageFilePath), c);
    }

    /**
     * Appends the picked paths to the shared list but does not rebuild the grid; the new images
     * appear the next time loadView runs, for example from onResume.
     */
    private void getImages(Activity activity) {
        AndroidImagePicker.getInstance().pickMulti(activity, true, new AndroidImagePicker.OnImagePickCompleteListener() {
            @Override
            public void onImagePickComplete(List<ImageItem> items) {
                // A null or empty result adds nothing and shows no toast.
                if(items!=null&&items.size()>0){
                    int Icount = 0;
                    for(int i = 0;i < items.size();i++){
                        final File check = new File(items.get(i).path);
                        long length = check.length();
                        // Zero-length files are skipped, and File.length also returns 0 for a
                        // missing file, so the toast counts only files that were actually added.
                        if(length != 0){
                            Icount++;
                            MainActivity.imagesuri.add(items.get(i).path);
                        }
                    }
                    Toast.makeText(FinalSetup.this, Icount+" Images added", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    /**
     * Builds a new task on every call, because an AsyncTask instance can be executed only once.
     */
    public void createPdf(){
        new CreatePdfTask().execute();
    }

    /**
     * When dim is true the grid is in delete mode: the trash icon drops to alpha 70 of 255 and
     * every GridItem is built with the dim flag.
     */
    public void loadView(Boolean dim) {
        // onCreate calls this before the options menu exists, so menudel can still be null; the
        // catch lets the grid be built anyway.
        try {
            if (dim) {
                icon.setAlpha(70);
                menudel.setIcon(icon);
            } else {
                icon.setAlpha(255);
                menudel.setIcon(icon);
            }
        } catch (Exception ignored) {
            ignored.getStackTrace();
        }
        // Clearing first keeps collec the same length as the path list; each item is labelled with
        // its index, so the third path gets "2".
        collec.clear();
        for (int i = 0; i < MainActivity.imagesuri.size(); i++) {
            GridItem item = new GridItem(MainActivity.imagesuri.get(i), i + "", dim);
            collec.add(item);
        }
        // A new adapter is created on every rebuild, so the drag callback's mAdapter always refers
        // to the current one.
        mAdapter = new adapterGrideList(this, collec);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Returns the output folder: the stored preference path, or, when the preference still holds
     * the "DEFAULT" placeholder, a folder under external storage that is created and then saved so
     * later calls take the first branch. File.mkdir creates only the last path element, not
     * missing parents.
     */
    String baseFolderPath(){
        SharedPreferences prfes = getSharedPreferences(getResources().getString(R.string.pref_appname), Context.MODE_PRIVATE);
        String tosave;
        if (!prfes.getString(getResources().getString(R.string.pref_dir), "DEFAULT").equals("DEFAULT")) {
            tosave = prfes.getString(getResources().getString(R.string.pref_dir), "DEFAULT");
            if (!new File(tosave).exists()) {
                new File(tosave).mkdir();
            }
        } else {
            tosave = android.os.Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.foldername);
            if (!new File(tosave).exists()) {
                new File(tosave).mkdir();
            }
            SharedPreferences.Editor editor = prfes.edit();
            editor.putString(getResources().getString(R.string.pref_dir), tosave);
            editor.apply();
        }
        return tosave;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gpdf);
        // The ads resource string picks the provider, "1", "2" or "3"; any other value shows no
        // ad.
        if (getResources().getString(R.string.ads).toLowerCase().equals("1" )){
            try{
                // nextInt(2) returns 0 or 1, so each run chooses between the plain load and the
                // size check with equal odds.
                switch (new Random().nextInt(2)) {
                    case 0:
                        AdLoader.loadAd(this, findViewById(R.id.unitads));
                        break;
                    case 1:
                        DisplayMetrics metrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        int widthPixels = metrics.widthPixels;
                        if (getResources().getString(R.string.admobNative).toLowerCase().equals("on")) {
                            // use the sized ad only when the screen is wide enough for it
                            if ((FileUtils.convertPixelsToDp(widthPixels, this)) - 70 >= 280) {
                                AdLoader.loadSizedAd(this, findViewById(R.id.unitads), new AdSize(280, 150));
                            }else {
                                AdLoader.loadAd(this, findViewById(R.id.unitads));
                            }
                        }else {
                            AdLoader.loadAd(this, findViewById(R.id.unitads));
                        }
                        break;
                }
            } catch (Exception ex){
                try {
                    AdLoader.loadAd(this, findViewById(R.id.unitads));
                }catch (Exception rea){
                    rea.getStackTrace();
                }
            }
        }else if (getResources().getString(R.string.ads).toLowerCase().equals("2")){
            try {
                StartAppSDK.init(this, AdConfig.startAppId, true);
                LinearLayout mLinear = findViewById(R.id.unitads);
                Banner startAppBanner = new Banner(this);
                mLinear.addView(startAppBanner);
            }catch (Exception e){
                e.getStackTrace();
            }
        }else if (getResources().getString(R.string.ads).toLowerCase().equals("3")){
            try {
                LinearLayout adContainer = findViewById(R.id.unitads);
                AdView adView = new AdView(this, AdConfig.placementId, com.facebook.ads.AdSize.BANNER_320_50);
                adContainer.addView(adView);
                adView.loadAd();
            }catch (Exception e){
                e.getStackTrace();
            }
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.gpdf));
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // Loaded once here; loadView changes its alpha in place and sets it on the trash item
        // again.
        icon = ContextCompat.getDrawable(FinalSetup.this, R.drawable.ic_delete_white_24dp);
        generateBTN = findViewById(R.id.generateBTN);
        generateBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing selected, no name dialog opens and no task starts.
                if (MainActivity.imagesuri.size() == 0) {
                    Toast.makeText(FinalSetup.this, "No Images selected", Toast.LENGTH_LONG).show();
                }else {
                    input = new EditText(FinalSetup.this);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    input.setLayoutParams(lp);
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            FinalSetup.this);
                    builder.setTitle("Creating PDF").setMessage("Enter file name")
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // An empty entry falls back to FileUtils.defaultFileName();
                                    // any other text is used as typed, and doInBackground appends
                                    // ".pdf".
                                    filename = input.getText().toString().isEmpty() ? FileUtils.defaultFileName() : input.getText().toString();
                                    SharedPreferences prfes = getSharedPreferences(getResources().getString(R.string.pref_appname), Context.MODE_PRIVATE);
                                    // The preference defaults to true when it was never saved,
                                    // which selects the fit-inside-margins layout.
                                    pdftype = prfes.getBoolean(getResources().getString(R.string.pref_pdfkey), true);
                                    createPdf();
                                }
                            }).setCancelable(false).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setView(input);
                    builder.create().show();
                }
            }
        });
        mRecyclerView = findViewById(R.id.recycler_view_id);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, columns));
        mRecyclerView.setHasFixedSize(true);
        // Enables dragging in all four directions and sets no swipe flags, so items can be
        // reordered but not swiped away, and onSwiped stays empty.
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG,ItemTouchHelper.START|ItemTouchHelper.END|ItemTouchHelper.UP|ItemTouchHelper.DOWN);

            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder dragged, RecyclerView.ViewHolder target) {
                // Both lists move the item as the adapter is told below, so that the grid order and
                // the shared path list stay the same; the PDF pages follow MainActivity.imagesuri,
                // so dragging sets the page order.
                collec.add(target.getAdapterPosition(), collec.remove(dragged.getAdapterPosition()));
                MainActivity.imagesuri.add(target.getAdapterPosition(), MainActivity.imagesuri.remove(dragged.getAdapterPosition()));
                // The adapter hears of the move only on this line, so getAdapterPosition here
                // still reports the same positions that were used for the two list moves.
                mAdapter.notifyItemMoved(dragged.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            }

        };
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(mRecyclerView);
        // The first build has no dimming, which matches del starting out true.
        loadView(false);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Kept so loadView can change the trash icon's alpha.
        menudel = menu.findItem(R.id.trash);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.addImages:
                getImages(this);
                return true;
            case R.id.trash:
                // Example: the first tap sets del to false and rebuilds the grid dimmed; the
                // second tap restores it.
                if (del){
                    del = false;
                    loadView(true);
                }else {
                    del = true;
                    loadView(false);
                }
                return true;
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If a finished run left a dialog pending, this resume shows it instead of rebuilding,
        // since onPostExecute already rebuilt the grid. Otherwise the rebuild picks up paths the
        // picker added.
        if (active&&showDialog) {
            showDialog = false;
            showADialog();
        } else {
            loadView(false);
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        active=true;
    }
    @Override
    protected void onStop() {
        super.onStop();
        active=false;
    }
    /**
     * Uses path and filename from the most recent run.
     */
    void showADialog(){
        Toast.makeText(this, "Created Successful!", Toast.LENGTH_LONG).show();
        FragmentManager fm = getSupportFragmentManager();
        dialogfinish dialogFragment = dialogfinish.newInstance(path, filename);
        dialogFragment.show(fm, "fragment_dialogfinish");
    }
    private RecyclerView mRecyclerView;
    RecyclerView.Adapter mAdapter;
    /**
     * onPreExecute shows a non-cancellable progress dialog on the main thread, doInBackground
     * writes the file, and onPostExecute dismisses the dialog. The result is the written path, or
     * null on any exception.
     */
    private class CreatePdfTask extends AsyncTask<String, String, String>
    {
        ProgressDialog prgDialog;
        CreatePdfTask() {
            this.prgDialog = new ProgressDialog(FinalSetup.this);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgDialog.setCancelable(false);
            prgDialog.setMessage("Creating PDF. This may take a while...");
            prgDialog.show();
        }
        @Override
        protected String doInBackground(String... f) {
            // Example: folder /sdcard/Pdfs and name trip give /sdcard/Pdfs/trip.pdf;
            // FileOutputStream truncates a file that already has that name.
            path = baseFolderPath() + File.separator + filename + ".pdf";
            Document document;
            FileOutputStream out = null;
            try{
                Log.v("stage 1", "store the pdf in sd card" );
                // A4 is 595 by 842 points, with margins of 38 left, 38 right, 50 top and 38
                // bottom.
                document = new Document(PageSize.A4, 38, 38, 50, 38);
                Log.v("stage 2", "Document Created");
                Rectangle rect = document.getPageSize();
                PdfWriter writer = PdfWriter.getInstance(document,out = new FileOutputStream(path));

                Log.v("Stage 3", "Pdf writer");
                document.open();
                document.add(new Chunk(""));
                Log.v("Stage 4", "Document opened");
                for (int i = 0; i < MainActivity.imagesuri.size(); i++) {
                    // Each image is decoded and re-encoded as JPEG at quality 100, then scaled to
                    // fit the area inside the margins, 519 by 754. Example: a 3000 by 2000 image
                    // is limited by width and becomes 519 by 346.
                    if (pdftype){
                        Bitmap bitmap = BitmapFactory.decodeFile(MainActivity.imagesuri.get(i));
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        image = Image.getInstance(stream.toByteArray());
                        float width = document.getPageSize().getWidth()- document.leftMargin()
                                - document.rightMargin();
                        float height = document.getPageSize().getHeight()- document.topMargin()
                                - document.bottomMargin();
                        image.scaleToFit(width, height);
                        image.setAlignment(Image.MIDDLE | Image.TEXTWRAP);
                        }else {
                        // In this layout the image is loaded straight from its file path. Each
                        // dimension is compared with the full page rectangle, not the margin area.
                        Bitmap bitmap = BitmapFactory.decodeFile(MainActivity.imagesuri.get(i));
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 70, stream);
                        image = Image.getInstance(MainActivity.imagesuri.get(i));

                        // If either side is larger than the page, the image is set to exactly 595
                        // by 842 whatever its proportions; a smaller image keeps its pixel size as
                        // points.
                        if (bitmap.getWidth() > rect.getWidth() || bitmap.getHeight() > rect.getHeight()) {
                            image.scaleAbsolute(rect.getWidth(), rect.getHeight());
                        }else{
                            image.scaleAbsolute(bitmap.getWidth(), bitmap.getHeight());
                        }
                        Log.v("Stage 6", "Image path adding");
                        // Centres the image on the whole page, ignoring the margins. Example: a
                        // 400 by 300 image is placed at (595-400)/2 = 97.5 and (842-300)/2 = 271.
                        image.setAbsolutePosition((rect.getWidth() - image.getScaledWidth()) / 2, (rect.getHeight() - image.getScaledHeight()) / 2);
                        Log.v("Stage 7", "Image Alignments");
                        image.setBorder(Image.BOX);
                        image.setBorderWidth(15);}
                    document.add(image);
                    // Starting a new page after every image gives one page per image.
                    document.newPage();
                }
                Log.v("Stage 8", "Image adding");
                document.close();
                Log.v("Stage 7", "Document Closed"+path);
                // Asks the media scanner to index the new file so other apps can list it.
                galleryAddPic(path, FinalSetup.this);
                document.close();
                writer.close();
            }catch(Exception e){
                e.printStackTrace();
                // The partial file is closed and removed; the selection stays for another try.
                if (out != null) {
                    try { out.close(); } catch (IOException ignored) { }
                    new File(path).delete();
                }
                return null;
            }
            // Only a written PDF empties the shared selection.
            MainActivity.imagesuri.clear();
            return path;
        }
        @Override
        protected void onPostExecute(String v) {
            super.onPostExecute(v);
            prgDialog.dismiss();
            // A null result means the write failed; the toast reports it and the selection is kept
            // for a retry.
            if (v == null) {
                Toast.makeText(FinalSetup.this, "There is a problem to create your PDF. please try again!", Toast.LENGTH_LONG).show();
                return;
            }
            // The emptied selection leaves an empty grid.
            loadView(false);
            // If the activity is stopped, the dialog is deferred and onResume shows it.
            if (active) {
                showADialog();
            } else {
                showDialog =true;
            }
        }


    }
}
