/*
 * Static helpers for an Android app: copy a bundled asset or a zip entry to a file, delete named
 * files from a directory, and check whether the active network is Wi-Fi. Both copy paths stream
 * through a fixed byte buffer and close their streams through a quiet close helper that ignores
 * close errors.
 */
package com.taobao.android.alinnkit.help;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Utility {

    public static void copyAssetResource2File(Context context, String assetsFileName, String outFile) throws IOException {

        File outF = new File(outFile);
        // An existing target is left untouched, so each path is copied at most once; bytes go to a
        // .tmp sibling first, so the target name only appears after a complete write and rename.
        if (outF.exists()) {
            return;
        }
        File tmpF = new File(outFile + ".tmp");
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = context.getAssets().open(assetsFileName);
            fos = new FileOutputStream(tmpF);
            byte[] buffer = new byte[4096];
            int readCount;
            while ((readCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, readCount);
            }
            fos.flush();
            is.close();
            fos.close();
        } finally {
            // These also run when a read or write throws midway, so neither stream is left open.
            close(is);
            close(fos);
        }
        // If the rename fails, the temporary copy is removed and the caller gets an IOException,
        // so no target file exists afterwards.
        if (!tmpF.renameTo(outF)) {
            tmpF.delete();
            throw new IOException("Failed to rename " + tmpF + " to " + outF);
        }
    }
    public static void extractEntryToFile(final ZipFile zipFile, final ZipEntry entry, final String targetFile)
            throws IOException {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = zipFile.getInputStream(entry);
            // Any existing file at targetFile is truncated and overwritten, with no temporary file
            // in between.
            outputStream = new FileOutputStream(targetFile);
            copy(inputStream, outputStream);
        } finally {
            close(inputStream);
            close(outputStream);
        }
    }

    public static void deleteDirFiles(File dir, List<String> filenams) {
        // A null, missing or non-directory dir, or a null or empty name list, makes this a no-op;
        // delete results are not checked.
        if (dir == null || !dir.exists() || !dir.isDirectory() || filenams == null || filenams.isEmpty()) {
            return;
        }
        for (String fileName : filenams) {
            File file = new File(dir, fileName);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public static boolean isWifi(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // No active network yields null and thus false, as does any active network type other than
        // Wi-Fi.
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    private static void copy(final InputStream input, final OutputStream output) throws IOException {
        final byte[] buffer = new byte[4092];

        int readCount;
        while ((readCount = input.read(buffer)) != -1) {
            output.write(buffer, 0, readCount);
        }
    }

    private static void close(final Closeable closeable) {
        if (null != closeable) {
            try {
                // Close failures are swallowed so cleanup in finally blocks cannot replace an
                // exception already in flight.
                closeable.close();
            } catch (final IOException e) {
            }
        }
    }
}
