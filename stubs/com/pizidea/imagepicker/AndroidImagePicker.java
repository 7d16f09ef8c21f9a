// Stand-in for the image picker library, which is not served here: a small working picker of its own.
package com.pizidea.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.pizidea.imagepicker.bean.ImageItem;

import java.util.List;

public class AndroidImagePicker {
    private static final AndroidImagePicker instance = new AndroidImagePicker();
    OnImagePickCompleteListener listener;

    public static AndroidImagePicker getInstance() {
        return instance;
    }

    /** Opens ImagesGridActivity, which hands the chosen images to the listener. There is no camera. */
    public void pickMulti(Activity activity, boolean showCamera, OnImagePickCompleteListener listener) {
        this.listener = listener;
        activity.startActivity(new Intent(activity, ImagesGridActivity.class));
    }

    public interface OnImagePickCompleteListener {
        void onImagePickComplete(List<ImageItem> items);
    }
}
