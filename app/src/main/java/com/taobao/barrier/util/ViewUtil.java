/*
 * Small view helpers that convert dp to pixels, read the root view out of a framework AttachInfo
 * object by reflection, and write a bitmap to a file.
 */
package com.taobao.barrier.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import com.taobao.barrier.core.BarrierManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;

public class ViewUtil {
    public static float dpToPx(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Scales by the screen density; at density 2.0, 8 dp gives 16 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    public static Object getAttachInfoRootView(Object attachInfo) {
        Object rootView = null;
        try {
            // getDeclaredField looks only at the exact runtime class, not at its superclasses.
            Field retrieved = attachInfo.getClass().getDeclaredField("mRootView");
            retrieved.setAccessible(true);
            rootView = retrieved.get(attachInfo);
        } catch (Throwable throwable) {
            Log.e(BarrierManager.TAG, "failed to obtain rootView from AttachInfo", throwable);
        }

        // Stays null when the field is missing or inaccessible, and the failure is logged.
        return rootView;
    }

    public static boolean saveBitmap(Bitmap bitmap, File out, Bitmap.CompressFormat format, int quality) {
        boolean ret = false;
        try {
            OutputStream os = new FileOutputStream(out);
            try {
                // The stream is closed in finally even if compress throws, and close errors are
                // ignored, so the result stays the value compress returned.
                ret = bitmap.compress(format, quality, os);
            } finally {
                try {
                    os.close();
                } catch (IOException ignore) {
                }
            }
        } catch (FileNotFoundException ignore) {
        }
        // Stays false when the file cannot be opened or compression fails.
        return ret;
    }
}
