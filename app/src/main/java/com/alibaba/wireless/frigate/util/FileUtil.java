package com.alibaba.wireless.frigate.util;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * File helpers for installing service plugins: their directories, the copied apk and its native
 * libraries.
 */
public class FileUtil {

    /**
     * The app's private directory of that name, created when missing.
     */
    public static File createFile(Context context, String dirName) {
        return context.getDir(dirName, Context.MODE_PRIVATE);
    }

    /**
     * Copies the stream to the file, replacing what the file held; the stream is closed.
     */
    public static void writeToFile(InputStream input, File file) throws IOException {
        try (InputStream in = input; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
    }

    /**
     * Extracts the apk's native libraries for this device's first ABI (entries lib/ABI/NAME.so)
     * into the directory, each under its own name.
     */
    public static void extractLibFile(ZipFile zipFile, File libDir) throws IOException {
        String prefix = "lib/" + Build.SUPPORTED_ABIS[0] + "/";
        libDir.mkdirs();
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            String name = entry.getName();
            if (!entry.isDirectory() && name.startsWith(prefix) && name.endsWith(".so")
                    && name.indexOf('/', prefix.length()) < 0) {
                writeToFile(zipFile.getInputStream(entry), new File(libDir, name.substring(prefix.length())));
            }
        }
    }
}
