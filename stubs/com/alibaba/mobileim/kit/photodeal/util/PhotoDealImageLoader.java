// Stand-in for the IM SDK class PhotoDealImageLoader (com.alibaba.mobileim.kit.photodeal.util.PhotoDealImageLoader): loads the picture to edit into the editor's view and tells the listener when it starts and ends (only the members that the app calls).
package com.alibaba.mobileim.kit.photodeal.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class PhotoDealImageLoader {
    private static final PhotoDealImageLoader instance = new PhotoDealImageLoader();

    public interface LoadListener {
        void onStart();

        void onEnd();
    }

    public static PhotoDealImageLoader getInstance() {
        return instance;
    }

    /** Decodes the file and shows it in the view (on the view's thread); then onEnd. */
    public void loadBitmap(String path, final ImageView view, LoadListener listener) {
        listener.onStart();
        final Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.setImageBitmap(bitmap);
                }
            });
        }
        listener.onEnd();
    }
}
