package com.alibaba.wireless.divine_imagesearch.capture;

import android.content.Context;

import java.io.File;

/**
 * Where the image search keeps the pictures it takes, shares in or crops: the "searchCapture"
 * folder of the app's cache, the folder that the capture page saves its shots to.
 */
public final class ImageFileLocator {
    private static final String CAPTURE_FOLDER = "searchCapture";

    private ImageFileLocator() {
    }

    /** The capture folder's path (made by the saver when missing); null without a context. */
    public static String getCaptureDirPath(Context context) {
        if (context == null) {
            return null;
        }
        return new File(context.getCacheDir(), CAPTURE_FOLDER).getAbsolutePath();
    }

    /** The folder that a search picture is written to before it is searched: the capture folder. */
    public static String getImagePath(Context context) {
        return getCaptureDirPath(context);
    }
}
