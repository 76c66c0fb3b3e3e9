/*
 * Opens this app's image editor screen for a chosen picture by sending an implicit view intent
 * limited to this app's package, with the image path, orientation and unit scale factors packed
 * into a nested bundle.
 */
package com.alibaba.wireless.home.component.navigator.imagesearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.AppUtil;

public class ImageSearchUtil {
    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public static void startImageSearch(String path, String spm, int orientation) {
        Context context = AppUtil.getApplication();
        Bundle bundle = new Bundle();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            bundle.putInt("capture.KEY_IMAGE_SOURCE_ORIENTATION", orientation);
            bundle.putString("capture.KEY_IMAGE_URI", path);
            bundle.putInt("capture.KEY_IMAGE_SOURCE_SCALE_X", 1);
            bundle.putInt("capture.KEY_IMAGE_SOURCE_SCALE_Y", 1);
            intent.putExtra("imageEditor.KEY_BUNDLE_PARAM", bundle);
            intent.setAction("com.alibaba.wireless.v5.search.searchimage.capture.imageedit.FEISImageEditorActivity");
            // The application context is not an activity, so Android requires the new-task flag to
            // start an activity from it; a failure to start is caught and ignored below.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(context.getPackageName());
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }
}
