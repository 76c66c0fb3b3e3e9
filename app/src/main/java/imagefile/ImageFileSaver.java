package imagefile;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

import imageutil.ImageSaver;

/** A picked picture written as a JPEG file under a named folder of the app's cache. */
public final class ImageFileSaver {
    private ImageFileSaver() {
    }

    /** The saved file's path, or null when nothing was written. */
    public static String saveBitmap(Context context, Bitmap bitmap, String folder) {
        if (context == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), folder == null ? "images" : folder);
        return ImageSaver.saveBitmap(context, bitmap, Bitmap.CompressFormat.JPEG, dir.getAbsolutePath());
    }
}
