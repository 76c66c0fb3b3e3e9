/*
 * Routes logging through android.util.Log behind one static switch; each method returns early when
 * tag or msg is null, otherwise logs at its own level only while the switch is on.
 */
package com.taobao.taolive.utils;

import android.util.Log;

public class TaoLog {
    /**
     * On by default; setLogSwitcher changes it for every caller in the process.
     */
    private static boolean isPrintLog = true;

    public static boolean getLogStatus() {
      return isPrintLog;
    }

    public static void setLogSwitcher(boolean switcher) {
        isPrintLog = switcher;
    }

    public static void Logd(String tag, String msg) {
        // A null tag or message is dropped here rather than handed to Log.
        if (tag == null || msg == null) {
            return;
        }
        if (isPrintLog) {
            Log.d(tag, msg);
        }
    }

    public static void Logw(String tag, String msg) {
        if (tag == null || msg == null) {
            return;
        }
        if (isPrintLog) {
            Log.w(tag, msg);
        }
    }

    public static void Loge(String tag, String msg) {
        if (tag == null || msg == null) {
            return;
        }
        if (isPrintLog) {
            Log.e(tag, msg);
        }
    }

    public static void Logi(String tag, String msg) {
        if (tag == null || msg == null) {
            return;
        }
        if (isPrintLog) {
            Log.i(tag, msg);
        }
    }
    public static void Logv(String tag, String msg) {
        if (tag == null || msg == null) {
            return;
        }
        if (isPrintLog) {
            Log.v(tag, msg);
        }
    }
}
