// Stand-in for the IM SDK class ZipCompressor (com.alibaba.wxlib.util.ZipCompressor): zips a file or a folder (with what it holds) into the zip file it was made for, with java.util.zip.
package com.alibaba.wxlib.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipCompressor {
    private final File zipFile;

    public ZipCompressor(String zipPath) {
        this.zipFile = new File(zipPath);
    }

    /** Zips what is at srcPath; a path that does not exist leaves the zip file unmade. */
    public void compress(String srcPath) {
        File src = new File(srcPath);
        if (!src.exists()) {
            Log.w("ZipCompressor", "nothing at " + srcPath);
            return;
        }
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(zipFile));
            add(out, src, "");
        } catch (IOException e) {
            Log.w("ZipCompressor", "zip failed: " + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static void add(ZipOutputStream out, File file, String base) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children == null) {
                return;
            }
            for (File child : children) {
                add(out, child, base + file.getName() + "/");
            }
            return;
        }
        out.putNextEntry(new ZipEntry(base + file.getName()));
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        out.closeEntry();
    }
}
