/*
 * Adapter over a FileItem list held by reference, so the owner's changes to that list show once
 * the adapter is notified. Rows show only the title; each ViewHolder reads the adapter's list and
 * activity at the moment of a tap or long press, and the move path hands off to recyclerview
 * through its static filepath and request code 34.
 */
package veltaria.image2pdf;

import utils.FileUtils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;

import java.util.ArrayList;

/**
 * One row per file of the files list. A tap opens a PDF in pdfreader; a long press offers Rename
 * and Move.
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
    private ArrayList<FileItem> files;
    private Activity activity;
    public MyAdapter(Activity a, ArrayList<FileItem> list) {
        activity = a;
        files = list;
    }
    @Override
    public int getItemCount() {
        return files.size();
    }
    @Override
    public void onBindViewHolder(MyAdapter.ViewHolder holder, int position) {
        holder.title.setText(files.get(position).getTitle());
    }
    @Override
    public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.file_row, parent, false);
        return new MyAdapter.ViewHolder(v);
    }
    /**
     * Inner rather than static so the holder reaches files and activity; it registers itself as
     * both listeners once, when the row view is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private TextView title;
        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // getAdapterPosition looks up the row's current place at tap time, so a filtered or
            // reloaded list still maps to the right item; non-PDF paths are ignored.
            String path = files.get(getAdapterPosition()).getFilePath();
            if (FileUtils.isSupportedPdf(path)) {
                Intent intent = new Intent(activity, pdfreader.class);
                intent.putExtra("pdf", path);
                activity.startActivity(intent);
            }
        }
        @Override
        public boolean onLongClick(View v) {
            final FileItem file = files.get(getAdapterPosition());
            final String path = file.getFilePath();
            String[] actions = {activity.getString(R.string.rename), activity.getString(R.string.move)};
            new AlertDialog.Builder(activity).setTitle(file.getTitle())
                    .setItems(actions, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                // The cast needs the activity to be a FragmentActivity;
                                // FilesListTest later finds the dialog by the "dialog_rename" tag.
                                dialog_rename.newInstance(path).show(((FragmentActivity) activity).getSupportFragmentManager(), "dialog_rename");
                            } else {
                                // recyclerview moves the file when the chooser returns request 34.
                                recyclerview.filepath = path;
                                activity.startActivityForResult(new Intent(activity, DirectoryChooserActivity.class), 34);
                            }
                        }
                    }).show();
            // Returning true consumes the long press, so the row's click listener doesn't also
            // open the file.
            return true;
        }
    }
}
