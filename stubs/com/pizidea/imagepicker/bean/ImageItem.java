// Stand-in for the image picker library, which is not served here: a small working picker of its own.
package com.pizidea.imagepicker.bean;

public class ImageItem {
    public String path;

    public ImageItem(String path) {
        this.path = path;
    }
}
