/*
 * Copies an asset subtree into a temporary directory, then renames that directory to the
 * destination, so the destination name is assigned only after the copy returns. Meant to run on a
 * worker thread. Any exception or error is logged under the FaceModel tag and swallowed, so
 * callers learn the outcome only from the directory state.
 */
package com.taobao.android.alimedia.processor;

import android.content.res.AssetManager;
import android.util.Log;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.alimedia.ui.util.TPFileUtils;

import java.io.File;

public class InitializeFaceModelDir implements Runnable {
    private static final String TAG = "FaceModel";

    private final AssetManager assets;

    private final String baseDir;
    private final File destDir;
    private final File tempDir;

    static {
        Dog.watch(31, "com.taobao.android:taopai_sdk");
    }

    public InitializeFaceModelDir(AssetManager assets
            , String baseDir
            , File destDir
            , File tempDir
    ) {
        super();
        this.assets = assets;
        this.baseDir = baseDir;
        this.destDir = destDir;
        this.tempDir = tempDir;
    }

    @Override
    public void run() {
        try {
            guardedRun();
        }
        catch (Throwable t) {
            Log.e(TAG, "", t);
        }
    }

    private void guardedRun() throws Exception {
        tempDir.mkdirs();
        TPFileUtils.doCopy(assets, baseDir, tempDir);

        // Rename comes last, so if the copy throws, the partial copy stays under tempDir and
        // destDir is not created.
        tempDir.renameTo(destDir);
    }
}
