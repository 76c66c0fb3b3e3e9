// Stand-in for the IM SDK class WXFileTools (com.alibaba.wxlib.util.WXFileTools): the SDK's file helpers: copy, delete, read, write, unzip.
package com.alibaba.wxlib.util;

import android.content.Context;
import android.os.Environment;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class WXFileTools {
    private WXFileTools() {
    }

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getAppPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /** A size in bytes as "n.nK" or "n.nM". */
    public static String bytes2KOrM(long bytes) {
        if (bytes >= 1024 * 1024) {
            return String.format(Locale.US, "%.1fM", bytes / (1024f * 1024f));
        }
        return String.format(Locale.US, "%.1fK", bytes / 1024f);
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteFile(c);
            }
        }
        return file.delete();
    }

    public static boolean copyFile(File from, File to) {
        if (from == null || to == null || !from.isFile()) {
            return false;
        }
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Copies the file through its channels; a failure is thrown, not answered. */
    public static boolean copyFileFast(File from, File to) throws IOException {
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (java.nio.channels.FileChannel in = new FileInputStream(from).getChannel();
             java.nio.channels.FileChannel out = new FileOutputStream(to).getChannel()) {
            long size = in.size();
            long done = 0;
            while (done < size) {
                done += in.transferTo(done, size - done, out);
            }
            return true;
        }
    }

    /** Writes the bytes to dir/name, making dir when needed. */
    public static boolean writeFile(String dir, String name, byte[] data) {
        File d = new File(dir);
        if (!d.exists() && !d.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(new File(d, name))) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** A stream over the file, or null if there is none. */
    public static InputStream readFile(String path) {
        try {
            return new FileInputStream(path);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /** The file's text (UTF-8), or null if it cannot be read. */
    public static String readTextFile(String path) {
        try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[4096];
            int n;
            while ((n = r.read(buf)) > 0) {
                sb.append(buf, 0, n);
            }
            return sb.toString();
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes a serializable object to dir/name. */
    public static boolean writeObject(String dir, String name, Object object) {
        File d = new File(dir);
        if (!d.exists() && !d.mkdirs()) {
            return false;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(d, name)))) {
            out.writeObject(object);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The object that writeObject wrote to the path, or null. */
    public static Object readObject(String path) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    /** Unpacks the zip into the folder; the files it wrote. A zip that cannot be read throws. */
    public static ArrayList<File> unZipFile(File zip, String toDir) throws IOException {
        ArrayList<File> files = new ArrayList<File>();
        File root = new File(toDir);
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry e;
            byte[] buf = new byte[8192];
            while ((e = in.getNextEntry()) != null) {
                File f = new File(root, e.getName());
                if (!f.getCanonicalPath().startsWith(root.getCanonicalPath())) {
                    continue;
                }
                if (e.isDirectory()) {
                    f.mkdirs();
                    continue;
                }
                File parent = f.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (OutputStream out = new FileOutputStream(f)) {
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                }
                files.add(f);
            }
        }
        return files;
    }

    /** Copies the app's database of that name into the folder. */
    public static void copyDataBaseToDirImpl(Context context, String dbName, String toDir) {
        File db = context.getDatabasePath(dbName);
        copyFile(db, new File(toDir, dbName));
    }
}
