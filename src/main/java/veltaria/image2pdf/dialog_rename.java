/*
 * Asks for a new name for a file whose path is passed in through newInstance, and keeps the file's
 * extension. onCreateDialog splits the last path segment at its last dot into name and extension,
 * then fills the text field with the name. The Change button renames the file in the same
 * directory and scans both paths. It then calls renameFromDialog on the hosting activity, which
 * onAttach stored as the OnCompleteListener.
 */
package veltaria.image2pdf;

import utils.FileUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class dialog_rename extends DialogFragment {
    private OnCompleteListener mListener;
    String filepath="";
    String extension="";
    String name="";
    /**
     * fileName is the last path segment, and name and extension are its parts before and after the
     * last dot; these fields are set in onCreateDialog and read later by the Change handler.
     */
    String fileName="";
    public static dialog_rename newInstance(String filePath) {
        dialog_rename dialog_rename = new dialog_rename();
        Bundle bundle = new Bundle();
        bundle.putString("filepath", filePath);
        dialog_rename.setArguments(bundle);
        return dialog_rename;
    }
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Only an Activity context is cast; if it does not implement OnCompleteListener, mListener
        // stays null.
        if (activity instanceof Activity) {
            Activity a = (Activity) activity;
            try {
                mListener = (OnCompleteListener) a;
            } catch (ClassCastException e) {
                try {
                    throw new ClassCastException(a.toString() + " must implement OnCompleteListener");
                }catch (Exception ex){

                }

            }
        }
    }
    @Override

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText input = new EditText(getActivity());
        input.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT)
        );
        filepath=getArguments().getString("filepath");
        // The pattern matches the run of non-slash characters at the end, e.g. "/sdcard/a/doc.pdf"
        // gives "doc.pdf".
        fileName=FileUtils.getMatch(filepath, "([^/]+$)");
        try{
            // "doc.pdf" gives extension "pdf" and name "doc". With no dot, lastIndexOf is -1, so
            // substring(0, -1) throws and the catch sets the "emptyorerror" marker.
            extension= fileName.substring(fileName.lastIndexOf(".") + 1);
            name= fileName.substring(0, fileName.lastIndexOf("."));

        }catch (Exception e){
            name= "";
            extension= "emptyorerror";
        }
        input.setText(name);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Change Name :");
        builder.setView(input);
        builder.setPositiveButton("Change", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Renaming is refused when the name had no dot or when the text was left
                // unchanged.
                if (extension.equals("emptyorerror") || name.equals(input.getText().toString())){
                    Toast.makeText(getActivity(), "Sorry we aren't able to rename your file.", Toast.LENGTH_LONG).show();
                }else{
                    try{
                        // Example: for "/sdcard/a/doc.pdf" the 7 characters of "doc.pdf" are cut
                        // off, and the input "report" then gives "/sdcard/a/report.pdf".
                        File old=  new File(filepath);
                        // only the last segment, the file name, is cut from the path
                        File newpath = new File(filepath.substring(0, filepath.length() - fileName.length())+input.getText().toString()+"."+extension);
                        // an existing file of that name is not overwritten
                        if (newpath.exists() || !old.renameTo(newpath)) {
                            // Throwing here sends both a taken name and a failed renameTo to the
                            // shared error toast below.
                            throw new IOException("Cannot rename " + old + " to " + newpath);
                        }
                        Toast.makeText(getActivity(), "Renamed Successful.", Toast.LENGTH_SHORT).show();
                        // Both the old and the new path are passed to scanFile so that each of
                        // them is refreshed.
                        FileUtils.scanFile(old,getActivity());
                        FileUtils.scanFile(newpath,getActivity());
                        mListener.renameFromDialog();
                    }catch (Exception e){
                        Toast.makeText(getActivity(), "There is a problem to rename your file. please try again!", Toast.LENGTH_LONG).show();
                    }

                }

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return builder.create();
    }
    public interface OnCompleteListener {
        void renameFromDialog();
    }
}
