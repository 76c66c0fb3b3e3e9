// Stand-in for the outside class FileUtil (com.taobao.umipublish.util, not served): file helpers of the publishing SDK: read or write a file as UTF-8 text, delete a tree,
// and unpack a zip file into a directory (entries that would land outside it are refused).
package com.taobao.umipublish.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtil {
    private static final String TAG = "UmiFileUtil";

    public FileUtil() {
    }

    private static File file(Object o) {
        return o instanceof File ? (File) o : o != null ? new File(o.toString()) : null;
    }

    public static void deleteRecursive(Object target) {
        File f = file(target);
        if (f == null || !f.exists()) return;
        File[] children = f.listFiles();
        if (children != null) for (File c : children) deleteRecursive(c);
        f.delete();
    }

    public static String readStringFromFile(Object source) {
        File f = file(source);
        if (f == null || !f.isFile()) return null;
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.w(TAG, "cannot read " + f, e);
            return null;
        }
    }

    /** Writes the text as UTF-8, after what the file holds when append is true; false when it can't be written. */
    public static boolean writeStringToFile(File target, String text, boolean append) {
        if (target == null || text == null) return false;
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(target, append)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + target, e);
            return false;
        }
    }

    /** Unpacks the zip into the directory (emptied first when clean is true); answers the directory, or throws when the zip can't be read. */
    public static File unzip(Object zip, Object destDir, boolean clean) throws IOException {
        File zipFile = file(zip), dest = file(destDir);
        if (zipFile == null || dest == null || !zipFile.isFile()) return null;
        if (clean) deleteRecursive(dest);
        dest.mkdirs();
        try (ZipFile z = new ZipFile(zipFile)) {
            String root = dest.getCanonicalPath() + File.separator;
            Enumeration<? extends ZipEntry> entries = z.entries();
            byte[] buf = new byte[8192];
            while (entries.hasMoreElements()) {
                ZipEntry e = entries.nextElement();
                File out = new File(dest, e.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    Log.w(TAG, "zip entry outside the directory refused: " + e.getName());
                    continue;
                }
                if (e.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = z.getInputStream(e); OutputStream os = new FileOutputStream(out)) {
                    for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
                }
            }
            return dest;
        }
    }
}
