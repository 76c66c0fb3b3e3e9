// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.utils.file.FileUtil: file helpers of the
// material cache (existence, listing a directory, reading a text file).
package com.taobao.taopai.material.utils.file;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /** The files of dir that the filter accepts, those of its subdirectories too when recursive; empty if none. */
    public static List<File> listFiles(File dir, FileFilter filter, boolean recursive) {
        List<File> result = new ArrayList<>();
        File[] children = dir.listFiles();
        if (children == null) {
            return result;
        }
        for (File child : children) {
            if (recursive && child.isDirectory()) {
                result.addAll(listFiles(child, filter, true));
            } else if (filter == null || filter.accept(child)) {
                result.add(child);
            }
        }
        return result;
    }

    /** The file's text (UTF-8), or null when it cannot be read. */
    public static String readFromFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
