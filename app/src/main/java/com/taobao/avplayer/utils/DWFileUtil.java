package com.taobao.avplayer.utils;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * Reads a whole asset file as text using the platform default charset. On an I/O error it returns
 * whatever text was read before the failure, or an empty string.
 */
public class DWFileUtil {
    public static String loadFileContent(String path, Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        InputStream inputStream;
        try {
            inputStream = context.getAssets().open(path);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            char[] buffer = new char[2048];
            while (true) {
                int read = bufferedReader.read(buffer);
                if (read <= 0) {
                    break;
                }
                stringBuilder.append(buffer, 0, read);
            }
            // Closing the reader also closes the wrapped asset stream, so the close below is a
            // second close on the success path.
            bufferedReader.close();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            return stringBuilder.toString();
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException unused) {
            }
        }
        return stringBuilder.toString();
    }

    /**
     * The app's own files directory for the player's files (the external one when mounted, else the internal one), made when
     * missing; null when it cannot be made. The locale does not change it.
     */
    public static File getFilesDirectory(Context context, Locale locale) {
        File directory = context.getExternalFilesDir(null);
        if (directory == null) {
            directory = context.getFilesDir();
        }
        if (!directory.exists() && !directory.mkdirs()) {
            return null;
        }
        return directory;
    }

    /** Deletes the file at the path; false when there is none or it cannot be deleted. */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}
