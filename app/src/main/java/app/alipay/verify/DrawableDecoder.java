/*
 * Turns a Base64-encoded image string into a BitmapDrawable scaled for the current screen density,
 * or returns null when decoding throws.
 */
package app.alipay.verify;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.ByteArrayInputStream;

public final class DrawableDecoder {
    /**
     * Any Throwable during decoding, including the one raised when Base64Decoder rejects the
     * string, is caught. The stream is closed on both paths, and the failure path returns null.
     */
    public static BitmapDrawable decodeDrawable(Context context, String str) {
        BitmapDrawable bitmapDrawable = null;
        ByteArrayInputStream byteArrayInputStream = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(Base64Decoder.decodeBase64(str));
            BitmapFactory.Options options = new BitmapFactory.Options();
            // the encoded image is scaled as if it were drawn for a 480 dpi screen
            options.inDensity = 480;
            // With inDensity 480 and a 240 dpi screen, BitmapFactory scales an image 96 pixels
            // wide down to 48 pixels.
            options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
            Bitmap bitmap = BitmapFactory.decodeStream(byteArrayInputStream, null, options);
            bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
        } catch (Throwable unused) {
            if (byteArrayInputStream != null) {
                try {
                    byteArrayInputStream.close();
                } catch (Throwable ignored) {
                }
            }
            return bitmapDrawable;
        }
        try {
            byteArrayInputStream.close();
        } catch (Throwable unused) {
        }
        return bitmapDrawable;
    }
}
