/*
 * Renders a ScrollView or a web view into a new bitmap by drawing it onto a Canvas backed by that
 * bitmap.
 */
package com.alibaba.wireless.privatedomain.distribute.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.widget.ScrollView;

import com.alibaba.wireless.zenlarex.web.AliWebView;

public class CaptureUtil {

    public static Bitmap captureScrollView(ScrollView scrollView) {
        // Height is the sum of all child heights, so content below the visible area is included;
        // Bitmap.createBitmap throws if the width or that sum is zero.
        int h = 0;
        Bitmap bitmap;
        for(int i = 0; i < scrollView.getChildCount(); ++i) {
            h += scrollView.getChildAt(i).getHeight();
        }
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    public static Bitmap captureWebView(AliWebView webView) {
        Picture snapShot = webView.capturePicture();
        // RGB_565 stores 2 bytes per pixel with no alpha, against 4 bytes for the ARGB_8888 used
        // above.
        Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(), snapShot
                .getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmp);
        snapShot.draw(canvas);

        return bmp;
    }



}
