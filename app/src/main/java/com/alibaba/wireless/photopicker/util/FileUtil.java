/*
 * Helpers for image files. They read a file's byte size and a readable form of it, choose an app
 * cache directory by Android version and storage state, and read bitmap bounds without decoding
 * pixels. They also open an output stream for saving a JPEG, which goes to a plain file before
 * Android 11 and to a MediaStore entry from Android 11 on. getFileSizeFormat builds on
 * getFileByteSize and formatSize, and getCacheFile builds on getCacheDir.
 */
package com.alibaba.wireless.photopicker.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

public class FileUtil {
    private static transient ISurgeon $surgeonFlag;


    /**
     * Returns 0 for an empty path, a missing path or a directory, so callers cannot tell those
     * cases from an empty file.
     */
    public static long getFileByteSize(String path){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")){
            return (Long) surgeon.surgeon$dispatch("1", new Object[]{path});
        }

        if(TextUtils.isEmpty(path)) {
            return 0;
        }
        File file = new File(path);
        if(!file.exists()) {
            return 0;
        }

        if(!file.isFile()) {
            return 0;
        }

        return file.length();

    }

    public static String getFileSizeFormat(String path){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "2")){
            return (String) surgeon.surgeon$dispatch("2", new Object[]{path});
        }

        if(TextUtils.isEmpty(path)) {
            return "";
        }

        return formatSize(getFileByteSize(path));
    }

    /**
     * Uses binary units with two decimals: 500 gives "500B", 1536 gives 1536/1024 = 1.5, shown as
     * "1.50KB", and 1572864 gives "1.50MB". A size of zero or less gives "0B".
     */
    private static String formatSize(long size){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "3")){
            return (String) surgeon.surgeon$dispatch("3", new Object[]{size});
        }

        DecimalFormat df = new DecimalFormat("#.00");
        if(size <= 0) {
            return "0B";
        }
        if(size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / (double) 1024) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (double) (1024 * 1024)) + "MB";
        } else {
            return df.format(size / (double) (1024 * 1024 * 1024)) + "GB";
        }
    }

    public static File getCacheFile(String name, Context activity) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "4")){
            return (File) surgeon.surgeon$dispatch("4", new Object[]{name,activity});
        }

        // getCacheDir has already created the directory; mkdirs here does nothing when it exists.
        File dir = new File(getCacheDir(activity));

        dir.mkdirs();

        return new File(dir, name);
    }

    private static final String APP_PATH = "1688";
    private static final String CACHEDIR_NAME = "cache";

    public static String getCacheDir(Context activity) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "5")){
            return (String) surgeon.surgeon$dispatch("5", new Object[]{activity});
        }

        String parentCacheFileName;
        String appPhotoCacheFile = Environment.getExternalStorageDirectory() + "/" + APP_PATH;
        // On Android 11 (R) and later, or when external storage is not mounted, the base is the
        // parent of the app's private cache dir plus APP_PATH. Otherwise it is APP_PATH under the
        // external storage root. The "cache" subdirectory is added in both cases.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            parentCacheFileName = activity.getCacheDir().getParent() + "/" + APP_PATH;
        } else {
            parentCacheFileName = appPhotoCacheFile;
        }

        File dir = new File(parentCacheFileName, CACHEDIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir.getAbsolutePath();
    }
    public static BitmapFactory.Options getBitmapDims(final String path) throws Exception {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "6")){
            return (BitmapFactory.Options) surgeon.surgeon$dispatch("6", new Object[]{path});
        }
        
        BitmapFactory.Options bmOpts = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeFile fill only the size and type fields of the options
        // and allocate no pixel memory, so the caller reads dimensions from the returned options.
        bmOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bmOpts);
        return bmOpts;
    }
    public static OutputStream getImageOutputStream(File imageFile) throws FileNotFoundException {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "7")){
            return (OutputStream) surgeon.surgeon$dispatch("7", new Object[]{imageFile});
        }

        // Below Android 11 the stream writes straight to imageFile. From 11 on, a MediaStore row
        // is inserted under DCIM/APP_PATH with the file's name and a JPEG type, and the stream
        // opens on that row's URI, so imageFile supplies only its name.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return new FileOutputStream(imageFile);
        }
        final ContentResolver resolver = AppUtil.getApplication().getContentResolver();
        String type = "image/jpeg";
        final ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, imageFile.getName());
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + FileUtil.APP_PATH);
        values.put(MediaStore.MediaColumns.MIME_TYPE, type);
        final Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return resolver.openOutputStream(uri);
    }
}
