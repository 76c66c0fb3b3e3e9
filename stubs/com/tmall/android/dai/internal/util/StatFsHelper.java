// Stand-in for the DAI on-device computing SDK class StatFsHelper: the free space of the device's storage.
package com.tmall.android.dai.internal.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StatFsHelper {
    private static final StatFsHelper INSTANCE = new StatFsHelper();

    public enum StorageType {
        INTERNAL, EXTERNAL
    }

    public static StatFsHelper getInstance() {
        return INSTANCE;
    }

    /** Bytes free for the app on that storage; 0 when it can't be read. */
    public long getAvailableStorageSpace(StorageType type) {
        File dir = type == StorageType.EXTERNAL ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
        try {
            StatFs stat = new StatFs(dir.getPath());
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
