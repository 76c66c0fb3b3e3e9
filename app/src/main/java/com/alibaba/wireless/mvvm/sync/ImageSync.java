/*
 * Adds a "src" binding handled by ImageToView on top of the ViewSync bindings, and reports
 * ImageView as the view type these syncs expect.
 */
package com.alibaba.wireless.mvvm.sync;

import android.widget.ImageView;

public class ImageSync extends ViewSync {

    final static String TAG = "e";

    static String [] IMG_INTERNET_HOST = new String [] {"https", "http","//", "file"};
    static String [] IMG_LOCAL_HOST = new String [] {"local"};

    @Override
    public void buildSyncs() {
        super.buildSyncs();
        this.bind("src", new ImageToView());
    }


    public Class viewType() {
        return ImageView.class;
    }
}
