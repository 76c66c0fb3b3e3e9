// Stand-in for the UT user-tracking SDK class UTPageHitHelper: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.mini;

import android.app.Activity;
import android.util.Log;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UTPageHitHelper {
    private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();

    public static void addPageChangerListener(Object value) {
        STATIC_VALUES.put("pageChangerListener", value);
    }

    private static final UTPageHitHelper INSTANCE = new UTPageHitHelper();

    public static UTPageHitHelper getInstance() {
        return INSTANCE;
    }

    private final Map<String, Object> values = new HashMap<>();

    public String getCurrentPageName() {
        Object v = values.get("currentPageName");
        return v instanceof String ? (String) v : null;
    }

    public String getLastCacheKey() {
        Object v = values.get("lastCacheKey");
        return v instanceof String ? (String) v : null;
    }

    public UTPageHitHelper.UTPageStateObject getOrNewUTPageStateObject(Object value) {
        return null;
    }

    public UTPageHitHelper.UTPageStateObject getOrNewUTPageStateObject(Activity activity) {
        return null;
    }

    public void pageAppear(Activity activity) {
        Log.d("UTPageHitHelper", "pageAppear: " + String.valueOf(activity));
    }

    public void pageDisAppear(Activity activity) {
        Log.d("UTPageHitHelper", "pageDisAppear: " + String.valueOf(activity));
    }

    public void updatePageProperties(Map<String,String> map) {
        Log.d("UTPageHitHelper", "updatePageProperties: " + String.valueOf(map));
    }

    public interface PageChangeListener {
        void onPageAppear(Object page);

        void onPageDisAppear(Object page);
    }

    public static class UTPageStateObject {
        public boolean mIsBack;
        public String mSpmCnt;
        public String mSpmUrl;
        public String mSpmPre;
        public boolean mIsFrame;
    }
}
