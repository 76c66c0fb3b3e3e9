/*
 * File helpers: one reads an asset file fully into a UTF-8 string, and two read and write objects
 * in the file cache of the taolive module through the AVFS cache manager. Each catches and logs
 * its own failures instead of throwing, so callers must handle null from the read methods.
 */
package com.taobao.taolive.utils;

import android.content.Context;
import android.util.Log;

import com.taobao.alivfssdk.cache.AVFSCacheConfig;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class CommonUtils {

    /**
     * Module name keying both cache calls, so reads see what writes stored.
     */
    public static final String MODULE_NAME = "taolive";

    public static String getStringFromAssets(Context context, String fileName) {
        String result = null;
        InputStream is = null;
        ByteArrayOutputStream out = null;
        try {
            is = context.getAssets().open(fileName);
            // Reads in 4096-byte chunks until read returns -1 at end of stream.
            byte[] bytes = new byte[4096];
            int len = 0;
            out = new ByteArrayOutputStream(bytes.length);
            while ((len = is.read(bytes)) != -1) {
                out.write(bytes, 0, len);
            }
        } catch (IOException ex) {
            Log.e("CommonUtils", "read file from assets exception:", ex);
        } finally {
            // Both streams are closed in finally even after a failed read, and close errors are
            // ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (Throwable t) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Throwable t) {
                }
            }
        }
        // Closing a ByteArrayOutputStream has no effect, so its bytes stay readable here; an empty
        // asset or a failed read returns null rather than an empty string.
        if (out != null && out.size() > 0) {
            try {
                result = new String(out.toByteArray(), "UTF-8");
            } catch (UnsupportedEncodingException ex) {
                Log.d("CommonUtils", "bytes2String(..)", ex);
            } 
        }
        return result;
    }

    public static Object readObjectFromFileCache(Context context, String key){
        Object object = null;
        try {
            // The cache is built on each call with the context's class loader passed in; a null
            // cache leaves the result null.
            IAVFSCache cache = AVFSCacheManager.getInstance().cacheForModule(MODULE_NAME).setClassLoader(context.getClassLoader()).moduleConfig(new AVFSCacheConfig()).getFileCache();
            if(cache != null){
                object = cache.objectForKey(key);
            }
        } catch(Exception e){
            Log.e("CommonUtils", "readObjectFromFileCache", e);
        }
        return object;
    }

    public static void writeObjectToFileCache(Context context, String key, Object object){
        try {
            // Any exception is logged and the write is dropped without telling the caller.
            AVFSCacheManager.getInstance().cacheForModule(MODULE_NAME).setClassLoader(context.getClassLoader()).moduleConfig(new AVFSCacheConfig()).getFileCache().setObjectForKey(key, object);
        } catch(Exception e){
            Log.e("CommonUtils", "writeObjectToFileCache", e);
        }
    }
}
