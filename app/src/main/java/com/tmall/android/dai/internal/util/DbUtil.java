/*
 * Enforces a size limit on the edge-compute database. When the remote switch enables oversize
 * cleaning and sets a positive limit in MB, a database larger than that limit is deleted and the
 * outcome is sent as a UT custom hit. The result tells whether the database is within bounds or
 * was removed.
 */
package com.tmall.android.dai.internal.util;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.mrt.utils.LogUtil;
import com.tmall.android.dai.internal.Constants;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.config.OrangeSwitchManager;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DbUtil {
    private static String TAG;

    static {
        Dog.watch(522, "com.tmall.android:dai");
        TAG = DbUtil.class.getSimpleName();
    }

    public static boolean checkDbSize() {
        boolean enable = OrangeSwitchManager.getInstance().isEnableOversizeDBClean();
        int size = OrangeSwitchManager.getInstance().getMaxDbSize();
        if (enable && size > 0) {
            Context context = SdkContext.getInstance().getContext();
            File dbFile = new File(context.getFilesDir() + Constants.Path.DATABASE_PATH, "edge_compute.db");
            // Integer division truncates to whole megabytes. With a limit of 10, a 10.9 MB
            // database counts as 10 and is kept, while 11.0 MB counts as 11 and is deleted.
            long dbSize = FileUtil.getDbSize() / 1024 / 1024;
            LogUtil.d(TAG, "DBSize(Mb):" + dbSize);
            if (dbSize > size) { // must clean db
                LogUtil.d(TAG, "DB clean");
                long startClock = System.currentTimeMillis();
                boolean deleteSuccess = FileUtil.deleteFile(dbFile);
                Map<String, String> args = new HashMap<>();
                args.put("success", deleteSuccess ? "1" : "0");
                args.put("beforeSize", dbSize + "");
                args.put("deleteTime", (System.currentTimeMillis() - startClock) + "");
                UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder("DAI",
                        19999,
                        "db_oversize",
                        null,
                        null,
                        args);
                UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                // The method returns false only when an oversize database could not be deleted;
                // the disabled, non-positive-limit and within-limit cases all return true.
                return deleteSuccess;
            }
        }
        return true;
    }
}
