// Stand-in for the PopLayer (pop-up layer) SDK class PopFileHelper: only what the app calls.
package com.alibaba.poplayer.info;

import android.app.Application;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.PopLayer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Keeps one JSON object in a file of the app's files directory, named by the subclass. It is
 * read on first use and written back by saveToFile.
 */
public abstract class PopFileHelper {
    private static final String TAG = "PopFileHelper";

    public JSONObject mFileJsonObject;

    protected abstract String getFileName();

    /** The file's path, or "" before PopLayer has its application. */
    public String getFilePath() {
        Application app = PopLayer.getReference().getApp();
        if (app == null) {
            return "";
        }
        return new File(new File(app.getFilesDir(), "poplayer"), getFileName()).getAbsolutePath();
    }

    /** The stored object, read from the file on first use; empty when there is none. */
    public synchronized JSONObject getJsonObject() {
        if (mFileJsonObject == null) {
            mFileJsonObject = new JSONObject();
            String path = getFilePath();
            File file = path.isEmpty() ? null : new File(path);
            if (file != null && file.isFile()) {
                try {
                    JSONObject read = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                    if (read != null) {
                        mFileJsonObject = read;
                    }
                } catch (Throwable t) {
                    Log.w(TAG, "cannot read " + path, t);
                }
            }
        }
        return mFileJsonObject;
    }

    public synchronized void saveToFile() {
        String path = getFilePath();
        if (path.isEmpty() || mFileJsonObject == null) {
            return;
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(mFileJsonObject.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            Log.w(TAG, "cannot write " + path, t);
        }
    }

    /** Reads the stored object from its file. */
    public void readAndSetup() {
        getJsonObject();
    }

    /** Forgets the stored object and removes its file. */
    public synchronized void clearAll() {
        mFileJsonObject = new JSONObject();
        String path = getFilePath();
        if (!path.isEmpty()) {
            new File(path).delete();
        }
    }
}
