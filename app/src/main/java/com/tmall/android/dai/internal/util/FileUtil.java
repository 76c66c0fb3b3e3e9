// Stand-in for the DAI on-device computing SDK class FileUtil: the file work of the SDK (copy, delete,
// list, read as text, unzip, the database size).
// It lies in src/main/java because it names the tree's DAIModel.
package com.tmall.android.dai.internal.util;

import com.tmall.android.dai.internal.Constants;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.model.DAIModel;
import com.tmall.android.dai.model.DAIModelResource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {

    /** Copies a file; false when it could not be copied. */
    public static boolean copy(File from, File to) {
        if (from == null || to == null || !from.isFile()) {
            return false;
        }
        if (to.getParentFile() != null) {
            to.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            pipe(in, out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Deletes a file, or a directory with all it holds; true when nothing is left of it. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /** Size in bytes of the SDK's database file. */
    public static long getDbSize() {
        File dbFile = new File(SdkContext.getInstance().getContext().getFilesDir() + Constants.Path.DATABASE_PATH,
                Constants.Database.DB_NAME);
        return dbFile.length();
    }

    /** The files of a directory whose names end with the suffix, with those of its subdirectories when recursive. */
    public static ArrayList<File> getFileList(File dir, String suffix, boolean recursive) {
        ArrayList<File> result = new ArrayList<>();
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return result;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                if (recursive) {
                    result.addAll(getFileList(child, suffix, true));
                }
            } else if (suffix == null || child.getName().endsWith(suffix)) {
                result.add(child);
            }
        }
        return result;
    }

    /** The text of a file in that charset. */
    public static String toString(File file, String charset) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            pipe(in, out);
            return out.toString(charset);
        }
    }

    /** Unzips a model resource into the resource's own directory; the files written, or null when it failed. */
    public static List<File> unzipCopyToResDir(DAIModel model, File zipFile, DAIModelResource resource) {
        return unzipFile(zipFile, FileSystem.getLatestModelResourceZipFile(resource));
    }

    /** Unzips into the directory; the files written, or null when it failed. Entries that would leave the directory are skipped. */
    public static List<File> unzipFile(File zipFile, File destDir) {
        if (zipFile == null || destDir == null || !zipFile.isFile()) {
            return null;
        }
        List<File> files = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile))) {
            String root = destDir.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(destDir, entry.getName());
                if (!target.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    pipe(zip, out);
                }
                files.add(target);
            }
            return files;
        } catch (IOException e) {
            return null;
        }
    }

    private static void pipe(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
