/*
 * Collects static file helpers for app storage: stream copying, zip entry listing, path
 * normalization, JPEG saving, recursive deletion and whole-file reading. The storage helpers fall
 * back from external app files to internal files when external storage is unavailable. Most
 * methods report failure through a false or null return instead of throwing.
 */
package com.taobao.mira.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils {

    private static final String TAG = "FileUtils";

    /**
     * write file
     *
     * @param dstFile file
     * @param in      input stream
     * @return success or fail
     */
    public static boolean writeFile(File dstFile, InputStream in) {

        // Copies in to dstFile in BUFF_SIZE blocks, replacing any existing content. The output
        // stream is closed here, but in is left open for the caller.
        OutputStream os = null;
        try {
            os = new FileOutputStream(dstFile);
            int len = 0;
            byte[] block = new byte[BUFF_SIZE];

            while ((len = in.read(block)) > 0) {
                os.write(block, 0, len);
            }
            os.flush();
            // IOException and OutOfMemoryError both fall through to the false return after the
            // output is closed, which can leave a partial file behind.
            return true;
        } catch (IOException e) {

        } catch (OutOfMemoryError e) {

        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {

            }
        }
        return false;
    }

    /**
     * collect the non-empty entries of zipFile, creating dirPath if needed
     *
     * @param zipFile file
     * @param dirPath directory path
     * @return non-empty entry list
     * @throws IOException if IO fail
     */
    public static List<ZipEntry> unZipFile(ZipFile zipFile, String dirPath) throws IOException {

        // Entries are only listed, not extracted. An empty dirPath returns an empty list without
        // touching the file system.
        List<ZipEntry> entryList = new ArrayList<>();
        if (TextUtils.isEmpty(dirPath)) {
            return entryList;
        }

        dirPath = checkDirectoryPath(dirPath);
        File file = new File(dirPath);
        if (!file.exists()) {
            // mkdir creates only the last path segment, so the parent must already exist.
            file.mkdir();
        }

       try
       {
           Enumeration<? extends ZipEntry> entryEnums = zipFile.entries();
           while (entryEnums.hasMoreElements()) {
               ZipEntry entry = (ZipEntry) entryEnums.nextElement();
               // Skips entries whose size is 0, such as empty files. ZipEntry reports -1 for an
               // unknown size, and such entries are kept.
               if (entry.getSize() != 0) {
                   entryList.add(entry);
               }
           }
       } catch (Exception e)
       {
           // Errors while reading entries are logged, and the entries collected so far are
           // returned.
           MiraLog.loge(TAG, e.getMessage());
       }

        return entryList;
    }

    /**
     * check entry name to avoid "../xxxxx"
     *
     * @param name entry name
     * @return result entry name
     */
    public static String checkEntryName(String name) {
        // Keeps the text after the first character of the last "../". For example, "a/../b" has
        // index 2 and yields "./b"; names without "../" are returned unchanged.
        int index = name.lastIndexOf("../");
        return index == -1 ? name : name.substring(index + 1);
    }

    /**
     * force dir path end with File.Separator
     *
     * @param dirPath dir path
     * @return result dir path
     */
    public static String checkDirectoryPath(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            // Empty input falls back to the download cache directory, which then also gets a
            // trailing separator.
            dirPath = Environment.getDownloadCacheDirectory().getAbsolutePath();
        }

        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }

        return dirPath;
    }

    public static final int BUFF_SIZE = 4096;

    /**
     * 保存图片到本地
     */
    public static String saveAsJPGFile(Context context, Bitmap bitmap, String fileName, int quality) {
        // Returns null for a null bitmap or a quality of 0 or less, and also when opening or
        // writing the file fails.
        if (bitmap == null || quality <= 0) {
            return null;
        }
        String imgFilePath = null;
        FileOutputStream fileOutputStream = null;
        String fileFolder = getDiskFileDir(context, "miraImg");
        File file = new File(fileFolder);
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            imgFilePath = fileFolder + File.separator + fileName + ".jpg";//图片名字
            File imgFile = new File(imgFilePath);

            // An existing file of the same name is deleted first, so each call overwrites the
            // previous image.
            if (imgFile.exists()) {
                imgFile.delete();
            }

            fileOutputStream = new FileOutputStream(imgFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream);
            fileOutputStream.flush();
            // On success the path has the form <app files dir>/miraImg/<fileName>.jpg.
            imgFilePath = imgFile.getPath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            imgFilePath = null;
        } catch (IOException e) {
            e.printStackTrace();
            imgFilePath = null;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return imgFilePath;
    }

    /**
     * Uses the external files directory for type when storage is mounted and that directory
     * exists, otherwise a subfolder of internal files. The chosen directory is created if missing,
     * and its path is returned.
     */
    public static String getFilePath(Context context, String type) {

        String path = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && context.getExternalFilesDir(type) != null) {
            path = context.getExternalFilesDir(type).getAbsolutePath();
        } else {
            path = context.getFilesDir() + File.separator + type;
        }
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }


    /**
     * 功能描述：计算缓存目录
     *
     * @param context   上下文
     * @param cacheName 缓存的名字
     * @return 返回缓存的路径
     */
    public static String getDiskFileDir(Context context, String cacheName) {

        File cacheDir = context.getExternalFilesDir(null);
        String cachePath = null;
        // External app files are used when storage is mounted or not removable. Otherwise, or when
        // getExternalFilesDir returned null, the internal files directory is the base. For
        // example, cacheName "miraImg" yields <base>/miraImg, which this method does not create.
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            if (cacheDir != null) {
                cachePath = cacheDir.getAbsolutePath();
            }
        }

        if (cacheDir == null || cachePath == null) {
            cachePath = context.getFilesDir().getAbsolutePath();
        }

        return cachePath + File.separator + cacheName;
    }

    /**
     * 功能描述:删除文件或目录
     *
     * @param dirPath 文件或目录路径
     * @return 删除结果
     */
    public static boolean deleteFile(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return false;
        }
        File dir = new File(dirPath);
        return deleteFile(dir);
    }

    /**
     * Deletes a file, or deletes a directory depth-first: its files, then its subdirectories
     * recursively, then itself. Only the final delete decides the result, so a failure deeper down
     * shows as false only if it keeps this directory from being removed.
     */
    public static boolean deleteFile(File dirFile) {
        if (null == dirFile) {
            return false;
        }
        if (dirFile.isFile()) {
            return dirFile.delete();
        } else if (dirFile.isDirectory()) {
            File[] dirFiles = dirFile.listFiles();
            // listFiles returns null when the directory cannot be read, and the method then gives
            // up without deleting anything.
            if (dirFiles == null) {
                return false;
            }

            for (File aDirFile : dirFiles) {
                if (aDirFile.isFile()) {
                    aDirFile.delete();
                }
                if (aDirFile.isDirectory()) {
                    deleteFile(aDirFile.getAbsolutePath());
                }
            }
        }
        // For a path that is neither a file nor a directory, such as one that does not exist, this
        // delete returns false.
        return dirFile.delete();
    }

    /**
     * Reads the whole file into memory and decodes it with the platform default charset. Returns
     * null on any exception, including a missing file.
     */
    public static String getFile(String fileName) {

        FileInputStream inStream = null;
        try {
            File file = new File(fileName);
            inStream = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int n;
            while ((n = inStream.read(buffer)) != -1) {
                bos.write(buffer, 0, n);
            }
            byte[] data = bos.toByteArray();
            bos.close();
            inStream.close();
            return new String(data);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }
}
