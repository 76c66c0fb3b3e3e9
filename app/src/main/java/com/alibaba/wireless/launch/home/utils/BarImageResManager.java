/*
 * Loads bitmaps by URL through two cache levels. The first is an in-memory LruCache bounded by
 * pixel bytes, the second a file named after the URL's hashCode in a "homebar" folder under the
 * external cache directory, with a synchronous ImageService download as the last resort.
 * loadBarResBitmap checks memory first and falls back to loadFromNetOrCache. That method decodes
 * the file or downloads the image, writes the raw bytes to disk and puts any decoded bitmap back
 * into memory. instance() lazily creates one shared object.
 */
package com.alibaba.wireless.launch.home.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.AppUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BarImageResManager {
    private static transient ISurgeon $surgeonFlag;

    private static BarImageResManager instance;
    private String dirPath;
    /**
     * Budget in bytes: 4 * 1024 * 1024 = 4,194,304, compared against the sizeOf values below.
     */
    private int cacheSize = 4 * 1024 * 1024;

    private LruCache<String, Bitmap> buttonResBitmapCache = new LruCache<String, Bitmap>(cacheSize) {
        private static transient ISurgeon $surgeonFlag;

        @Override
        protected int sizeOf(String key, Bitmap value) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this, key, value});
            }
            // Entries are weighed by pixel bytes, so a 100x100 ARGB_8888 bitmap counts 40,000 and
            // eviction follows memory use rather than entry count.
            return value.getByteCount();
        }
    };

    private ImageService mImgService;

    public static BarImageResManager instance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (BarImageResManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        if (instance == null) {
            instance = new BarImageResManager();
        }
        return instance;
    }

    public BarImageResManager() {
        // The ImageService is looked up once here and used for every download in
        // loadFromNetOrCache.
        mImgService = (ImageService) ServiceManager.get(ImageService.class);
        //初始化文件的缓存的路径
        checkDirValid();
    }

    private void checkDirValid() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // dirPath is computed once and then reused; later calls only recreate the directory,
        // together with any missing parents, if it is gone.
        if (TextUtils.isEmpty(dirPath)){
            dirPath = AppUtil.getApplication().getExternalCacheDir() + File.separator + "homebar";
        }

        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public Bitmap loadBarResBitmap(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Bitmap) surgeon.surgeon$dispatch("3", new Object[]{this, url});
        }
        Bitmap bitmap = buttonResBitmapCache.get(url);
        // A cached bitmap that was recycled elsewhere counts as a miss and is loaded again.
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap=loadFromNetOrCache(url);
        }
        return bitmap;
    }

    private Bitmap loadFromNetOrCache(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Bitmap) surgeon.surgeon$dispatch("4", new Object[]{this, url});
        }
        Bitmap bitmap=null;
        // Recreates the directory in case it was cleared after construction, before the file is
        // read or written.
        checkDirValid();
        // The file name is String.valueOf(url.hashCode()), so a hash of -12345 gives "-12345", and
        // URLs with equal hash codes map to the same file.
        File file = new File(dirPath, String.valueOf(url.hashCode()));
        // An existing file is decoded as is; if decoding returns null the file is deleted and the
        // network is tried.
        if (file.exists()) {
            try {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                file.delete();
            }
        }
        if (bitmap == null) {
            try {
                byte[] data= mImgService.syncDownloadImageData(url);
                // A null or empty download leaves bitmap null and writes nothing.
                if (data != null && data.length != 0) {
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    //缓存到磁盘
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        fileOutputStream.write(data);
                    } finally {
                        // Closing in finally releases the stream even when write throws.
                        fileOutputStream.close();
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //缓存到内存
        if (bitmap != null) {
            // Only decoded bitmaps enter the memory cache. A null result is returned uncached, so
            // the next call tries disk and network again.
            buttonResBitmapCache.put(url, bitmap);
        }
        return bitmap;
    }

}
