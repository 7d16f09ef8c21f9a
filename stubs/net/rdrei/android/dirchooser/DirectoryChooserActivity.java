// Stand-in for the directory chooser library, whose dependency com.gu:option is not served here: a small working chooser of its own.
package net.rdrei.android.dirchooser;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the folders of the current one, starting at external storage; a tap enters a folder, and
 * Choose returns the current one with result code 1 and the extra "selected_dir".
 */
public class DirectoryChooserActivity extends ListActivity implements View.OnClickListener {
    private final ArrayList<File> folders = new ArrayList<>();
    private File current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button choose = new Button(this);
        choose.setId(android.R.id.button1);
        choose.setText("Choose");
        choose.setOnClickListener(this);
        getListView().addFooterView(choose);
        show(Environment.getExternalStorageDirectory());
    }

    private void show(File dir) {
        current = dir;
        setTitle(dir.getPath());
        folders.clear();
        ArrayList<String> names = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    folders.add(file);
                }
            }
        }
        Collections.sort(folders);
        for (File folder : folders) {
            names.add(folder.getName());
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    /**
     * Taps only go down into folders, so there is no way back up here, unlike the library's
     * chooser, which has an up button.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        if (position < folders.size()) {
            show(folders.get(position));
        }
    }

    @Override
    public void onClick(View v) {
        setResult(1, new Intent().putExtra("selected_dir", current.getAbsolutePath()));
        finish();
    }
}
