package imageutil;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Writes a bitmap to a new file in a folder. */
public final class ImageSaver {
    private ImageSaver() {
    }

    /**
     * Saves the bitmap in the folder (made when missing) under a name from the current time, with
     * the format's extension, and returns the file's path; null when there is no bitmap or folder
     * or the file cannot be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, Bitmap.CompressFormat format, String dirPath) {
        if (bitmap == null || dirPath == null || dirPath.isEmpty()) {
            return null;
        }
        if (format == null) {
            format = Bitmap.CompressFormat.JPEG;
        }
        File dir = new File(dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        String stamp = String.valueOf(System.currentTimeMillis());
        File file = new File(dir, stamp + extension(format));
        try {
            for (int n = 1; !file.createNewFile(); n++) {
                file = new File(dir, stamp + "_" + n + extension(format));
            }
        } catch (IOException e) {
            return null;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, 100, out)) {
                file.delete();
                return null;
            }
        } catch (IOException e) {
            file.delete();
            return null;
        }
        return file.getAbsolutePath();
    }

    static String extension(Bitmap.CompressFormat format) {
        if (format == Bitmap.CompressFormat.PNG) {
            return ".png";
        }
        return format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
    }
}
