// Stand-in for the image picker library, which is not served here: a small working picker of its own.
package com.pizidea.imagepicker;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.pizidea.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/** Lists the jpg, jpeg and png files under Pictures and DCIM for multiple choice; OK hands them on. */
public class ImagesGridActivity extends ListActivity implements View.OnClickListener {
    private final ArrayList<File> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        Collections.sort(images);
        ArrayList<String> names = new ArrayList<>();
        for (File image : images) {
            names.add(image.getName());
        }
        Button ok = new Button(this);
        ok.setId(android.R.id.button1);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(this);
        getListView().addFooterView(ok);
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
    }

    private void collect(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file);
            } else if (file.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png)")) {
                images.add(file);
            }
        }
    }

    @Override
    public void onClick(View v) {
        SparseBooleanArray checked = getListView().getCheckedItemPositions();
        ArrayList<ImageItem> items = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            if (checked.get(i)) {
                items.add(new ImageItem(images.get(i).getAbsolutePath()));
            }
        }
        AndroidImagePicker.getInstance().listener.onImagePickComplete(items);
        finish();
    }
}
