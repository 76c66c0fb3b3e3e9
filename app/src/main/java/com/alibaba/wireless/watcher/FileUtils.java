/*
 * Saves an object as JSON text in a file under the app's external files subdirectory "Escape", and
 * reads a file back as a string. Errors are logged under that tag and swallowed: saving returns
 * silently, and reading returns null.
 */
package com.alibaba.wireless.watcher;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.FileUtil;

import java.io.File;

public class FileUtils {

    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    private static final String TAG = "Escape";

    public static void saveAsFile(Object data, String fileName) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{data, fileName});
            return;
        }
        Context context = AppUtil.getApplication();
        // Null when external storage is unavailable, in which case nothing is written.
        File externalFilesDir = context.getExternalFilesDir(TAG);
        if (externalFilesDir == null) {
            return;
        }
        // Creates the directory on first use; if creation fails, the save is abandoned without
        // logging.
        if (!externalFilesDir.exists()) {
            boolean mkdirs = externalFilesDir.mkdirs();
            if (!mkdirs) {
                return;
            }
        }
        File mFile = new File(externalFilesDir, fileName);
        try {
            // Serialised with fastjson, so the file holds the JSON form of data rather than a
            // binary form.
            FileUtil.writeToFile(mFile, JSON.toJSONString(data));
            mFile.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, fileName + " saveAsFile error", e);
        }
    }

    public static String readFile(File mFile) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{mFile});
        } else if (mFile == null || !mFile.exists()) {
            return null;
        } else {
            try {
                return FileUtil.readFromFile(mFile);
            } catch (Exception e) {
                Log.e(TAG, "readFile error", e);
                return null;
            }
        }
    }
}
