/*
 * Reports the free bytes on the primary external storage and builds the path of a "Barrier" folder
 * under the app's external files directory.
 */
package com.taobao.barrier.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.taobao.barrier.core.BarrierManager;

import java.io.File;

public class StorageUtil {
    public static long getAvailableExternalBytes() {
        File path = Environment.getExternalStorageDirectory();
        String filename = path.getPath();
        StatFs stats = new StatFs(filename);
        long ret;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            ret = stats.getAvailableBlocksLong() * stats.getBlockSizeLong();
        } else {
            // The cast to long comes before the multiply; for example, 2,000,000 blocks × 4096
            // bytes would overflow an int.
            ret = (long) stats.getAvailableBlocks() * stats.getBlockSize();
        }
        Log.d(BarrierManager.TAG, String.format("avaiable space on %s=%d bytes", filename, ret));
        return ret;
    }

    public static File getHurdleStorageDir(Context context) {
        File base = context.getExternalFilesDir(null);
        // Only builds the path; nothing here creates the directory.
        return new File(base, "Barrier");
    }
}
