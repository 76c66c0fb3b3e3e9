/*
 * Default IStorage that persists values as Java-serialized files in a TNODE_STORAGE folder under
 * the app cache directory, one file per key, named by MD5Utils.encrypt(key). Writes and reads each
 * run as their own AsyncTask in the background; reads hand the result back through a listener on
 * the main thread, and the synchronous read is refused. Because a put and a later get are separate
 * tasks, a get only sees a value once the earlier write task has finished.
 */
package com.taobao.tao.flexbox.layoutmanager.adapter.impl;

import android.os.AsyncTask;

import com.taobao.tao.flexbox.layoutmanager.adapter.interfaces.IStorage;
import com.taobao.tao.flexbox.layoutmanager.core.TNodeEngine;
import com.taobao.tao.flexbox.layoutmanager.util.MD5Utils;
import com.taobao.tao.flexbox.layoutmanager.util.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class DefaultStorage implements IStorage {

    private static final String CACHE_DIR = "TNODE_STORAGE";
    private File mCacheDir;

    /**
     * TNodeEngine.getApplication() must already return the application when this runs; the folder
     * and any missing parents are created on first construction.
     */
    public DefaultStorage() {
        File cacheDirectory = StorageUtils.getCacheDirectory(TNodeEngine.getApplication());
        mCacheDir = new File(cacheDirectory, CACHE_DIR);
        if(!mCacheDir.exists()) {
            mCacheDir.mkdirs();
        }
    }

    @Override
    public boolean putCache(final String key, final Object obj) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                File cacheFile = new File(mCacheDir, MD5Utils.encrypt(key));
                ObjectOutputStream stream = null;
                try {
                    if(!cacheFile.exists()){
                        cacheFile.createNewFile();
                    }

                    // FileOutputStream truncates an existing file, so each put replaces the
                    // previous value stored for the same key.
                    stream = new ObjectOutputStream(new FileOutputStream(cacheFile));
                    stream.writeObject(obj);
                    stream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                finally {
                    if(stream != null){
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return null;
            }
        }.execute();

        return false;//默认返回false
    }

    @Override
    public Object getCache(String key) {
        // Always throws; callers have to use the listener overload below.
        throw new UnsupportedOperationException("not support sync getcache, use async version");
    }

    @Override
    public void getCache(final String key, final OnGetListener listener) {
        new AsyncTask<Void, Void, Object>(){

            @Override
            protected Object doInBackground(Void... voids) {
                File cacheFile = new File(mCacheDir, MD5Utils.encrypt(key));
                // A missing file gives the listener null, the same as a failed read or
                // deserialization, so callers cannot tell these cases apart.
                if(!cacheFile.exists()){
                    return null;
                }
                else {
                    Object objCache = null;
                    ObjectInputStream stream = null;
                    FileInputStream fileStream = null;
                    try {
                        fileStream = new FileInputStream(cacheFile);
                        stream = new ObjectInputStream(fileStream);
                        objCache = stream.readObject();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finally {
                        // Closing the ObjectInputStream also closes the wrapped file stream; the
                        // file stream is closed directly only when the ObjectInputStream
                        // constructor failed after the file had been opened.
                        if (stream != null){
                            try {
                                stream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else if (fileStream != null) {
                            try {
                                fileStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return objCache;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                // Runs on the main thread after doInBackground returns; a null listener makes this
                // line throw NullPointerException.
                listener.onGet(result);
            }
        }.execute();
    }
}
