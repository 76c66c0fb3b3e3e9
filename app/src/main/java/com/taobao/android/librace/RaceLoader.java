/*
 * Loads the engine's native libraries once per process and reports each load attempt. It loads
 * four bundled libraries, then "race" through RemoteSo, and sends a UserTrack event for success or
 * failure. initialize() checks the static flag without a lock, and initialize_() rechecks it under
 * the class lock. A thrown error is kept in sThrowable.
 */
package com.taobao.android.librace;

import android.util.Log;

import com.taobao.android.remoteso.RemoteSo;
import com.taobao.android.remoteso.api.loader.LoadResult;

import java.util.HashMap;

public class RaceLoader {
    public static final String TAG = "RaceLoader";
    private static boolean sLibraryLoaded = false;
    public static Throwable sThrowable = null;
    private static final String mBizType = "TAOBAO";

    /**
     * 加载 RACE 库
     * @return 加载结果
     */
    public static boolean initialize() {
        // Lock-free fast path; if the flag is not yet seen as set, the synchronized recheck
        // decides.
        if(sLibraryLoaded) return true;
        else return initialize_();
    }

    private synchronized static boolean initialize_() {
        if(sLibraryLoaded) return true;
        try {
            // If any of these loads throws, the rest are skipped and the catch leaves
            // sLibraryLoaded false.
            System.loadLibrary("pixelai");
            System.loadLibrary("freetype");
            System.loadLibrary("AliCVKit");
            System.loadLibrary("tbffmpeg");
            long ts = System.currentTimeMillis();
            LoadResult result = RemoteSo.loader().loadSync("race");
            HashMap<String, String> map = new HashMap<>();
            map.put("bizType", mBizType);
            map.put("timestamp", String.valueOf(ts));
            // A failed remote load reports event "2" with zero cost, returns false and leaves
            // sThrowable unchanged; later calls try again.
            if(!result.isLoadSuccess()) {
                Log.e("race", result.toString());

                map.put("event","2");
                map.put("timeCost", "0");
                map.put("exceptionMsg", result.toString());
                UserTrack.UTEventReport(2101, "RACE_Exception_LibraryLoad", map);

                return false;
            }

            Log.i("race", "load race so success:" + (System.currentTimeMillis() - ts) + " ms");

            // On success, event "1" carries the elapsed milliseconds, and the flag is set
            // afterwards.
            map.put("event","1");
            map.put("timeCost", String.valueOf(System.currentTimeMillis() - ts));
            UserTrack.UTEventReport(2101, "RACE_Exception_LibraryLoad", map);

            sLibraryLoaded = true;
        }catch (Throwable e) {
            Log.e(TAG, "Load Race library error ", e);
            sThrowable = e;
            sLibraryLoaded = false;
        }
        return sLibraryLoaded;
    }
}
