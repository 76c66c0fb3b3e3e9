package android.taobao.windvane.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;

// Stand-in for the WindVane class ImageTool: image file helpers.
public class ImageTool {
    /** The rotation, in degrees, that the photo's EXIF orientation asks for; 0 when it has none. */
    public static int readRotationDegree(String path) {
        try {
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (o) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                default: return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    /** The image decoded with its longer side brought down to at most maxSide (by powers of two). */
    public static Bitmap readZoomImage(String path, int maxSide) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int sample = 1;
        while (Math.max(o.outWidth, o.outHeight) / sample > maxSide) sample *= 2;
        o.inJustDecodeBounds = false;
        o.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, o);
    }

    /** Saving a page's image needs the container's downloader, which is not here: nothing is saved. */
    public static void saveImageToDCIM(Context context, String imageUrl, Handler handler) {
        Log.w("ImageTool", "image not saved (no downloader): " + imageUrl);
    }

    /** The bitmap scaled down so that its longer side is at most maxSide (the same bitmap when it already fits). */
    public static Bitmap zoomBitmap(Bitmap bitmap, int maxSide) {
        if (bitmap == null || maxSide <= 0) return bitmap;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int longer = Math.max(w, h);
        if (longer <= maxSide) return bitmap;
        float scale = maxSide / (float) longer;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
    }
}
