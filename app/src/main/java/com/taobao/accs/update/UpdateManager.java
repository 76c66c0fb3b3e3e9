/*
 * Downloads a remote archive for a requested version into a private app directory, builds a
 * DexClassLoader over it, and records the outcome in the "ACCS_SDK" preferences. tryUpdate checks
 * the stored version and an in-progress flag, then starts a background thread that runs download,
 * which calls onDownloadSucc once the file is fully written. The updating flag is shared between
 * caller threads and the worker and is guarded by the instance lock.
 */
package com.taobao.accs.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class UpdateManager {
    /**
     * Created lazily by getInstance, and the first Context passed in is kept from then on.
     */
    private static UpdateManager sInstance = null;

    private Context mContext = null;

    private boolean updating = false;

    private UpdateManager(Context context) {
        mContext = context;
    }

    public static synchronized UpdateManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UpdateManager(context);
        }
        return sInstance;
    }

    /**
     * Synchronized so that checking and setting updating happen as one step.
     */
    public synchronized void tryUpdate(final String url, final int version) {
        if (updating) {
            return;
        }

        SharedPreferences sp = mContext.getSharedPreferences("ACCS_SDK", Context.MODE_PRIVATE);
        boolean done = sp.getBoolean("update_done", false);
        // A stored version only counts once update_done is set; e.g. stored 5 with requested 5
        // returns early, while requested 6 proceeds.
        if (done) {
            // The key spelling must match the write in onDownloadSucc.
            int v = sp.getInt("update_verion", 0x89);
            if (v >= version) {
                return;
            }
        }
        // Set before the thread starts so that a concurrent call sees it at once.
        updating = true;
        //启动一个异步线程去下载文件
        new Thread() {
            @Override
            public void run() {
                // Each version gets its own subfolder, e.g. version 6 writes
                // accs/version6/accs.zip.
                download(url, "accs.zip", "version" + version, version);
            }
        }.start();
    }

    /**
     * 下载网络文件
     */
    private void download(String httpUrl, String filename, String dir, int version) {
        //创建一个文件对象
        File dirFile = new File(mContext.getDir("accs", 0), dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File saveFile = new File(dirFile, filename);

        //创建一个URL对象
        URL url = null;
        try {
            url = new URL(httpUrl);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }
        try {
            //创建一个连接
            URLConnection conn = url.openConnection();
            //使用IO流获取数据
            InputStream inStream = conn.getInputStream();
            try {
                FileOutputStream fs = new FileOutputStream(saveFile);
                try {
                    byte[] buffer = new byte[1204];
                    int byteread = 0;
                    // Only the byteread bytes of each chunk are written, so short reads are
                    // handled.
                    while ((byteread = inStream.read(buffer)) != -1) {
                        fs.write(buffer, 0, byteread);
                    }
                } finally {
                    fs.close();
                }
            } finally {
                inStream.close();
            }

            // Reached only after both streams have closed without an exception.
            onDownloadSucc(filename, dir, version);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Uses the same monitor as tryUpdate so that the next call sees the reset.
            synchronized (this) {
                updating = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            synchronized (this) {
                updating = false;
            }
        }
    }

    private void onDownloadSucc(String filename, String dir, int version) {
        SharedPreferences sp = mContext.getSharedPreferences("ACCS_SDK", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (!TextUtils.isEmpty(dir)) {
            editor.putString("update_folder", dir);
        }
        editor.putInt("update_verion", version);

        File dirFile = new File(mContext.getDir("accs", 0), dir);
        File saveFile = new File(dirFile, filename);

        // The archive's folder also serves as the optimized-dex output directory, and the parent
        // loader is the one that loaded UpdateManager.
        DexClassLoader dexClassLoader = new DexClassLoader(saveFile.getAbsolutePath(),
                dirFile.getAbsolutePath(), null,
                UpdateManager.class.getClassLoader());

        if (dexClassLoader != null) {
            editor.putBoolean("update_done", true);
        }
        // commit writes synchronously, so every key set above is stored together.
        editor.commit();
    }
}
