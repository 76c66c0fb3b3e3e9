package com.alibaba.wireless.cigsaw.core.splitinstall;

import android.app.IntentService;
import android.content.Intent;

import java.io.File;

/**
 * Deletes the plugin (split) cache kept under the app's files dir, on the service's worker
 * thread, then stops itself.
 */
public class SplitCleanService extends IntentService {

    private static final String SPLIT_DIR = "splitcompat";

    public SplitCleanService() {
        super("SplitCleanService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        deleteRecursively(new File(getFilesDir(), SPLIT_DIR));
    }

    private static void deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
