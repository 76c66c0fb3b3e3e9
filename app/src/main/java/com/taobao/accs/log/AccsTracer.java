/*
 * Builds the path prefix for per-process trace logs in the app's external "tnetlogs" directory,
 * falling back to a private internal directory. The path is returned but not created.
 */
package com.taobao.accs.log;

import android.content.Context;

import com.taobao.accs.utl.ALog;

import java.io.File;

public class AccsTracer {
    private static final String TAG = "AccsTracer";

    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes.
     */
    public static final int TNET_FILE_SIZE = 1024 * 1024 * 5;
    public static final int TNET_FILE_NUM = 5;

    /***
     * 获取指定context和processName的trace路径
     */
    public static String getTnetLogFilePath(Context context, String processName) {
        String tnetFile = null;
        try {
            File dir = context.getExternalFilesDir("tnetlogs");
            // A null, missing or unwritable external directory switches to the private "logs"
            // directory.
            if (dir == null || !dir.exists() || !dir.canWrite()) {
                dir = context.getDir("logs", Context.MODE_PRIVATE);
            }
            ALog.d(TAG, "getTnetLogFilePath :" + dir);
            // A null processName throws here, and the catch returns null; "Main" yields dir +
            // "/main".
            tnetFile = dir + "/" + processName.toLowerCase();
        } catch (Throwable e) {
            ALog.e(TAG, "getTnetLogFilePath", e);
        }
        return tnetFile;
    }
}
