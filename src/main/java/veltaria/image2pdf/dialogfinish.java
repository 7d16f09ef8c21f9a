/*
 * Shown once a PDF has been written: it displays a title and offers Cancel, Share and Open buttons
 * for the file path passed through newInstance. Each time its view is built, it advances
 * MainActivity.counter. When the counter has reached adsInterDisplay, it shows an interstitial
 * from the network chosen by the ads string resource ("1", "2" or "3"). Open first starts the
 * in-app pdfreader and falls back to any app that can view PDFs.
 */
package veltaria.image2pdf;

import utils.FileUtils;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;

public class dialogfinish extends DialogFragment {
    Button cancel;
    Button share;
    Button open;
    TextView title;
    String path;
    /**
     * Kept as the title when no arguments were supplied.
     */
    String titleText="UNknown";
    public static dialogfinish newInstance(String pathfile,String title) {

        Bundle args = new Bundle();
        args.putString("path", pathfile);
        args.putString("title", title);

        dialogfinish fragment = new dialogfinish();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        try{
            final Window window = dialog.getWindow();
            // Must run before the dialog's content is set, which happens later when the fragment's
            // view is attached; the catch covers a missing window.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }catch (Exception e){
            e.getMessage();
        }

        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.dialogfinish, container);
        // Without arguments, path stays null and the default title is shown.
        if (getArguments() != null && getArguments().containsKey("path")) {
            path = getArguments().getString("path");
            titleText=getArguments().getString("title");
        }

        // Example with adsInterDisplay 3: the first three dialogs raise the counter from 0 to 3.
        // The fourth shows the ad and resets the counter to 0 if an ad is loaded. Otherwise it
        // requests a load and leaves the counter at 3, so the next dialog tries again.
        if (getResources().getString(R.string.ads).toLowerCase().equals("1")){
            if (MainActivity.counter==MainActivity.adsInterDisplay){
                if (MainActivity.mInterstitialAd.isLoaded()) {
                    MainActivity.counter=0;
                    MainActivity.mInterstitialAd.show();
                } else {
                    MainActivity.requestNewInterstitial();
                }
            }else{
                MainActivity.counter++;
            }
        }else if (getResources().getString(R.string.ads).toLowerCase().equals("2")){
            if (MainActivity.counter==MainActivity.adsInterDisplay){
                if (MainActivity.startAppAd.isReady()) {
                    MainActivity.counter=0;
                    MainActivity.startAppAd.showAd();
                } else {
                    // The counter is not reset here, so the following dialog retries once the ad
                    // is ready.
                    MainActivity.startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
                }
            }else{
                MainActivity.counter++;
            }
        }else if (getResources().getString(R.string.ads).toLowerCase().equals("3")){
            if (MainActivity.counter==MainActivity.adsInterDisplay){
                if (MainActivity.interstitialAdFB.isAdLoaded()) {
                    MainActivity.counter=0;
                    MainActivity.interstitialAdFB.show();
                } else {
                    // As with the other networks, only a shown ad resets the counter.
                    MainActivity.interstitialAdFB.loadAd();
                }
            }else{
                MainActivity.counter++;
            }
        }
        // The views come from the layout inflated above and are filled with the title read from
        // the arguments.
        title = root.findViewById(R.id.title);
        cancel =  root.findViewById(R.id.cancel);
        share =  root.findViewById(R.id.share);
        open = root.findViewById(R.id.open);
        title.setText(titleText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the same path that Open uses.
                FileUtils.shareFile(path,getActivity());
            }
        });
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPdf();
            }
        });
        return root;
    }


    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Applied in onStart so the dialog window spans the full width and fits its content in
            // height.
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            try{
                dialog.getWindow().setLayout(width, height);
            }catch (Exception e){
                e.getMessage();
            }

        }
    }
    void openPdf() {


        try {
            File file = new File(path);
            // Any exception while starting pdfreader with the raw path leads to the external
            // viewer below.
            try {
                Intent intent = new Intent(getActivity(), pdfreader.class);
                intent.putExtra("pdf",path);
                startActivity(intent);
            } catch (Exception e) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                intent.setDataAndType(uri, "application/pdf");
                // NO_HISTORY keeps the external viewer out of the back stack once the user leaves
                // it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(Intent.createChooser(intent, "Open File"));
            }
        }catch (ActivityNotFoundException activityNotFoundException){
            Toast.makeText(getActivity(), "No app to read PDF File", Toast.LENGTH_LONG).show();

        }

    }


}
