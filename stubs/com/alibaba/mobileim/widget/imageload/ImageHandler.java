// Stand-in for the IM SDK interface ImageHandler (com.alibaba.mobileim.widget.imageload.ImageHandler): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.widget.imageload;

public interface ImageHandler {
    android.graphics.Bitmap setCacheBitmap(String obj, android.graphics.Bitmap bitmap);

    android.graphics.Bitmap getCacheBitmap(String obj);
}
