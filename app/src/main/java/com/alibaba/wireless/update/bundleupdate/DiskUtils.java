/*
 * Turns the free space on the data partition into a coarse band in megabytes, for example
 * "100-200". Any exception along the way gives an empty string instead of being thrown.
 */
package com.alibaba.wireless.update.bundleupdate;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.alibaba.wireless.belrevia.Dog;

import java.io.File;

public class DiskUtils {

    static {
        Dog.watch(467, "com.alibaba.wireless:divine_update");
    }

    // 获取可用存储空间所在区间（MB）
    public static String getDataAvailableSpace() {
        String diskLeverage = "";
        try {
            File path = Environment.getDataDirectory();
            // 获取 /data 的用户可用空间（MB）
            long freeSpace = getUsableSpace(path);
            // Example: 120 MB free fails the first two tests and matches the third, which gives
            // "100-200".
            diskLeverage = getDiskLeverage(freeSpace);
        } catch (Exception e) {
        }
        return diskLeverage;
    }

    @SuppressWarnings("deprecation")
    private static long getUsableSpace(File path) {
        // A null path gives -1, which the banding later places in "0-50".
        if (path == null)
            return -1;
        // From API 9, File.getUsableSpace is used directly; older devices fall back to StatFs
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return path.getUsableSpace() / 1024 / 1024;
        }
        if (!path.exists()) {
            return 0;
        }
        StatFs stats = new StatFs(path.getPath());
        // Casting to long before the multiply keeps large block counts from overflowing int
        // arithmetic.
        return stats.getBlockSize() * (long) stats.getAvailableBlocks()
                / 1024 / 1024;
    }

    private static String getDiskLeverage(Long diskLelverage) {
        String result = "";
        try {
            // Each upper bound is inclusive: exactly 50 gives "0-50", and 51 gives "50-100".
            if (diskLelverage <= 50) {
                result = "0-50";
            } else if (diskLelverage <= 100) {
                result = "50-100";
            } else if (diskLelverage <= 200) {
                result = "100-200";
            } else if (diskLelverage <= 500) {
                result = "200-500";
            } else {
                result = "500+";
            }
        } catch (Exception e) {
        }

        return result;
    }

}
