package imagesearch;

import android.content.Context;
import android.graphics.Bitmap;

import imageutil.ImageSaver;

/** The scan page's picture files: a captured or stitched bitmap written to the capture folder. */
public final class ImageFileUtil {
    private ImageFileUtil() {
    }

    /** The saved file's path, or null when nothing was written (see {@link ImageSaver}). */
    public static String saveBitmap(Context context, Bitmap bitmap, Bitmap.CompressFormat format, String dirPath) {
        return ImageSaver.saveBitmap(context, bitmap, format, dirPath);
    }
}
