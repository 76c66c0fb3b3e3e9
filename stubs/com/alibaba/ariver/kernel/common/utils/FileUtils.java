// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.common.utils.FileUtils: only the members the app calls;
// joins path parts, reads a file's text (UTF-8), creates and deletes files (the engine itself is not here, see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtils {
    // The file's text, null when it can't be read.
    public static String read(String p0) {
        if (p0 == null) return null;
        try {
            return new String(Files.readAllBytes(new File(p0).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
    // The two parts joined by one "/": "a/" + "/b" gives "a/b"; an empty part gives the other.
    public static String combinePath(String p0, String p1) {
        if (p0 == null || p0.isEmpty()) return p1;
        if (p1 == null || p1.isEmpty()) return p0;
        boolean slashEnd = p0.endsWith("/");
        boolean slashStart = p1.startsWith("/");
        if (slashEnd && slashStart) return p0 + p1.substring(1);
        if (slashEnd || slashStart) return p0 + p1;
        return p0 + "/" + p1;
    }
    // Deletes a file, or a directory with all it holds (a File or a path).
    public static void delete(Object p0) {
        if (p0 == null) return;
        File file = p0 instanceof File ? (File) p0 : new File(p0.toString());
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        file.delete();
    }
    // Creates the file and its parent directories; true when the file is there afterwards.
    public static boolean create(String p0) {
        if (p0 == null) return false;
        File file = new File(p0);
        if (file.exists()) return true;
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}
