// Stand-in for the outside class FileTools (com.taobao.android.upp.syncconfig.utils, not served): reads a file (a File or a path) whole, and writes bytes to a path; null / false when that fails.
package com.taobao.android.upp.syncconfig.utils;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

public class FileTools {
    public FileTools() {
    }

    public static byte[] readFile(Object file) {
        File f = file instanceof File ? (File) file : file != null ? new File(file.toString()) : null;
        if (f == null || !f.isFile()) return null;
        try {
            return Files.readAllBytes(f.toPath());
        } catch (IOException e) {
            Log.w("FileTools", "cannot read " + f, e);
            return null;
        }
    }

    /** True when the whole data was written. */
    public static boolean writeFile(String path, byte[] data) {
        if (path == null || data == null) return false;
        File f = new File(path);
        File dir = f.getParentFile();
        if (dir != null) dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            Log.w("FileTools", "cannot write " + path, e);
            return false;
        }
    }
}
