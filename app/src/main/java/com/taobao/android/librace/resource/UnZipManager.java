/*
 * Extracts zip archives for native callers and other Java code. unZipFileJni creates a randomly
 * named temporary directory next to the destination. unZipFile then extracts into it on a
 * background pool thread through unzip and unzipUnchecked, renames it to the destination path, and
 * reports success or failure to native code through RaceResourceManager.runCallBackFunc. upZipFile
 * is a separate extractor that reads entries through ZipFile, skips entries with a ".." path
 * segment and re-decodes names as GB2312 with help from getRealFileName.
 */
package com.taobao.android.librace.resource;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class UnZipManager {

    private static final String TAG = "UnZipManager";

    private static volatile UnZipManager instance;

    private final static Object LOCK = new Object();

    /**
     * Lazily creates the single instance on the first call.
     */
    public static UnZipManager getInstance() {
        if (instance == null) {
            if (instance == null) {
                instance = new UnZipManager();
            }
        }
        return instance;
    }

    private UnZipManager() {
    }

    public static void unZipFileJni(String zipPath, final String officialPath, final long callBackFuncPtr) {
        // The temporary name appends a number from 1 to 10000: a random value of 0.1234 gives
        // floor(1234.0) + 1 = 1235, so "/data/res" becomes "/data/res.1235.temp".
        String tempPath = officialPath + "." + Integer.valueOf((int) (Math.floor(Math.random() * 10000.0D) + 1.0D)).toString() + ".temp";
        File targetDir = new File(tempPath);
        // The directory must exist at this point, because unZipFile reports failure without
        // extracting when it does not; unzipUnchecked later deletes and recreates it.
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }

        unZipFile(new File(zipPath), targetDir, officialPath, new UnZipListener() {

            @Override
            public void unZipSuccess(UnZipEvent event) {
                if (event.targetDir != null) {
                    // Native code receives an empty string on success and "UnZipFailure" on any
                    // failure; the listener runs on the pool thread, not the caller's thread.
                    RaceResourceManager.runCallBackFunc(callBackFuncPtr, "");
                    Log.v(TAG, "UnZipSuccess :" + event.zipFile.getPath() + " " + event.targetDir);
                }
            }

            @Override
            public void unZipFailure(UnZipEvent event) {
                RaceResourceManager.runCallBackFunc(callBackFuncPtr, "UnZipFailure");
                Log.e(TAG, "UnZipFailure!");
            }
        });
    }

    public static class UnZipEvent {
        public File zipFile;
        public File targetDir;

        public UnZipEvent(File zip, File target) {
            this.targetDir = target;
            this.zipFile = zip;
        }
    }

    public static interface UnZipListener {
        public void unZipSuccess(UnZipEvent unZipEvent);

        public void unZipFailure(UnZipEvent unZipEvent);
    }

    /**
     * Runs on the shared AsyncTask pool; if the zip or target directory does not exist, the
     * failure listener is called.
     */
    public static void unZipFile(final File zipFile, final File targetDir, final String officialPath, final UnZipListener listener) {
        if (zipFile.exists() && targetDir.exists()) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    // temp stays null when unzip throws or the target is not a directory, which
                    // sends the run to the failure branch.
                    File temp = null;
                    try {
                        temp = unzip(zipFile, targetDir, true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (temp != null && temp.exists() && temp.isDirectory()) {
                        File real = new File(officialPath);

                        // If the rename fails the temporary directory is removed and failure is
                        // reported; on success the event still carries the temporary directory's path.
                        if (!temp.renameTo(real)) {
                            deleteRecursive(temp);
                            listener.unZipFailure(new UnZipEvent(null, null));
                            return;
                        }

                        listener.unZipSuccess(new UnZipEvent(zipFile, temp));
                    } else {
                        listener.unZipFailure(new UnZipEvent(null, null));
                    }
                }
            });
        } else {
            // Failure is still delivered on the pool thread, so callers see the same asynchronous
            // behaviour whether or not the inputs exist.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    listener.unZipFailure(new UnZipEvent(null, null));
                }
            });
        }
    }

    public static File unzip(File zipFile, File targetDirectory,
                             boolean shouldHaveSubFolderToUnzip) throws IOException {
        // Returns null instead of throwing when the target is missing or is a plain file.
        if (targetDirectory.exists() && targetDirectory.isDirectory()) {
            return unzipUnchecked(zipFile, targetDirectory, shouldHaveSubFolderToUnzip);
        } else {
            return null;
        }
    }

    public static File unzipUnchecked(File zipFile,
                                      File targetDirectory, boolean shouldHaveSubFolderToUnzip) throws IOException {
        // With true, the target is wiped first so stale files from an earlier extraction cannot
        // remain; mkdir below then recreates only the last path level, so its parent must exist.
        if (shouldHaveSubFolderToUnzip) {
            deleteRecursive(targetDirectory);
        }

        if (!targetDirectory.exists() && !targetDirectory.isDirectory()) {
            targetDirectory.mkdir();
        }

        ZipInputStream zipFileStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
        try {
            // extract elements, stopping at the first entry that points to a parent directory
            ZipEntry zipEntry;
            byte buffer[] = new byte[8192];
            while ((zipEntry = zipFileStream.getNextEntry()) != null
                    && (zipEntry.getName() == null || !zipEntry.getName().contains("../"))) {
                File unzipFile = new File(targetDirectory, zipEntry.getName());
                // Directory entries create themselves; file entries create their parent, which
                // covers archives that list files without separate directory entries.
                File unzipFolder = zipEntry.isDirectory() ? unzipFile : unzipFile.getParentFile();

                if (!unzipFolder.isDirectory()) {
                    boolean retValue = unzipFolder.mkdirs();
                    if (!retValue) {
                        throw new FileNotFoundException("Failed to ensure directory: " + unzipFolder.getAbsolutePath());
                    }
                }

                if (!zipEntry.isDirectory()) {
                    FileOutputStream fileOutputStream = new FileOutputStream(unzipFile);
                    BufferedOutputStream outputStream = new BufferedOutputStream(fileOutputStream);

                    try {
                        int count;
                        // read returns -1 at the end of the current entry, not the whole archive,
                        // so each loop copies exactly one file in 8 KB chunks.
                        while ((count = zipFileStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, count);
                        }
                    } finally {
                        outputStream.close();
                    }
                }
            }
        } finally {
            zipFileStream.close();
        }

        return targetDirectory;
    }

    public static int upZipFile(File zipFile, String folderPath)
            throws ZipException, IOException {
        // Unlike unzip, this reads entries through the archive's central directory and writes
        // straight into folderPath without a temporary directory; it returns 0 whenever it does
        // not throw.
        ZipFile zf = new ZipFile(zipFile);
        try {
        Enumeration<? extends ZipEntry> entries = zf.entries();
        byte[] buf = new byte[1024];
        while (entries.hasMoreElements()) {
            ZipEntry ze = entries.nextElement();
            if (hasParentSegment(ze.getName())) {
                Log.e("upZipFile", "skip entry outside target folder: " + ze.getName());
                continue;
            }
            if (ze.isDirectory()) {
                Log.d("upZipFile", "ze.getName() = " + ze.getName());
                // The path is built by plain concatenation, so folderPath needs a trailing
                // separator for the directory to land inside it. The name's bytes are then re-read
                // as ISO-8859-1 and decoded as GB2312, and mkdir creates only the last level.
                String dirstr = folderPath + ze.getName();
                String str = new String(dirstr.getBytes("8859_1"), "GB2312");
                Log.d("upZipFile", "str = " + str);
                File f = new File(str);
                f.mkdir();
            } else {
                Log.d("upZipFile", "ze.getName() = " + ze.getName());
                OutputStream os = new BufferedOutputStream(
                        new FileOutputStream(
                                getRealFileName(folderPath, ze.getName())));


                InputStream is = null;
                try {
                    is = new BufferedInputStream(zf.getInputStream(ze));
                    int readLen = 0;
                    while ((readLen = is.read(buf, 0, 1024)) != -1) {
                        os.write(buf, 0, readLen);
                    }
                } finally {
                    if (is != null) {
                        is.close();
                    }
                    os.close();
                }
            }
        }
        } finally {
            zf.close();
        }
        Log.d("upZipFile", "finishssssssssssssssssssss");
        return 0;
    }

    /**
     * Splits on both "/" and "\": "a/../b" and "a\..\b" return true, while "a..b/c" returns false
     * because ".." must be a whole segment; null returns false.
     */
    private static boolean hasParentSegment(String name) {
        if (name == null) {
            return false;
        }
        for (String segment : name.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the path segment by segment, re-decoding each as GB2312 and creating the parent
     * directories; a name without "/" resolves directly under baseDir.
     */
    public static File getRealFileName(String baseDir, String absFileName) {
        // For "img/icons/a.png" under "/sd/out", the loop joins "img" and "icons", mkdirs creates
        // "/sd/out/img/icons", and the result is "/sd/out/img/icons/a.png". A name made only of
        // slashes splits into an empty array, so baseDir itself is returned.
        String[] dirs = absFileName.split("/");
        File ret = new File(baseDir);
        String substr = null;
        if (dirs.length > 0) {
            for (int i = 0; i < dirs.length - 1; i++) {
                substr = dirs[i];
                try {
                    substr = new String(substr.getBytes("8859_1"), "GB2312");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ret = new File(ret, substr);

            }
            Log.d("upZipFile", "1ret = " + ret);
            if (!ret.exists())
                ret.mkdirs();
            substr = dirs[dirs.length - 1];
            try {
                substr = new String(substr.getBytes("8859_1"), "GB2312");
                Log.d("upZipFile", "substr = " + substr);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ret = new File(ret, substr);
            Log.d("upZipFile", "2ret = " + ret);
            return ret;
        }
        return ret;
    }

    public static void deleteRecursive(File fileOrDirectory) {
        // Children are removed first because File.delete fails on a non-empty directory. listFiles
        // returns null on an I/O error, in which case only the final delete is tried, and its
        // result is ignored.
        if (fileOrDirectory.isDirectory()) {
            File[] children = fileOrDirectory.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursive(child);
                }
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Returns false only for a null path. A missing path or a directory counts as success and is
     * left in place; otherwise the result of File.delete is returned.
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            return file.delete();
        } else {
            return true;
        }
    }
}
