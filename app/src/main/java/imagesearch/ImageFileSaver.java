package imagesearch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;

import imageutil.ImageSaver;

/** The search picture kept as a file: written to a folder, and read back by its path. */
public final class ImageFileSaver {
    private ImageFileSaver() {
    }

    /** The written file's path; null when there is no bitmap or folder or the write fails. */
    public static String saveBitmap(Context context, Bitmap bitmap, Bitmap.CompressFormat format, String dirPath) {
        return ImageSaver.saveBitmap(context, bitmap, format, dirPath);
    }

    /** The picture decoded from the file; null when the path is empty, missing or not an image. */
    public static Bitmap loadBitmap(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
