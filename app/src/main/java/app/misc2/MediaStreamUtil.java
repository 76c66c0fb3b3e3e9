/*
 * Opens a stream for writing a JPEG: below API 30 directly to the given file, and from API 30 as a
 * new MediaStore image entry under DCIM/1688.
 */
package app.misc2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.alibaba.wireless.util.AppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class MediaStreamUtil {
    public static OutputStream createImageOutputStream(File outputFile) throws IOException {
        if (Build.VERSION.SDK_INT < 30) {
            return new FileOutputStream(outputFile);
        }

        // From API 30 only the file's name is used and its directory is ignored, so the image
        // lands in the shared media collection with the JPEG MIME type.
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, outputFile.getName());
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH,
                Environment.DIRECTORY_DCIM + File.separator + "1688");
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        ContentResolver contentResolver = AppUtil.getApplication().getContentResolver();
        Uri insertUri = contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        return contentResolver.openOutputStream(insertUri);
    }
}
