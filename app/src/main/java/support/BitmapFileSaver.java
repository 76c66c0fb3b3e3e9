package support;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes a bitmap to a file as PNG. */
public final class BitmapFileSaver {
    private BitmapFileSaver() {
    }

    /**
     * Replaces any file at path. Returns false when the bitmap or path is missing, the bitmap is
     * recycled, or the write fails; a file left by a failed write is deleted.
     */
    public static boolean save(String path, Bitmap bitmap) {
        if (path == null || bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        File file = new File(path);
        boolean written;
        try (FileOutputStream out = new FileOutputStream(file)) {
            written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            written = false;
        }
        if (!written) {
            file.delete();
        }
        return written;
    }
}
