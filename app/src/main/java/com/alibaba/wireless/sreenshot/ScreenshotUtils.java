/*
 * Singleton that connects a ScreenshotObserver to tracking. setupObserver builds a callback, wraps
 * it in an observer and starts watching. Each detected screenshot stores its path, readable
 * through getScreenshotPath, and sends tracking events that describe the top activity and its page
 * values.
 */
package com.alibaba.wireless.sreenshot;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.ut.util.PageUtil;
import com.taobao.application.common.ApmManager;

import java.util.HashMap;
import java.util.Map;

public class ScreenshotUtils {
    private static volatile ScreenshotUtils screenshotUtils;
    private String mLastScreenshotPath = "";
    private Handler mHandler;
    private ScreenshotChangeCallback callback;
    private ScreenshotObserver observer;
    private ScreenshotUtils(){}
    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static ScreenshotUtils getInstance() {
        if(screenshotUtils == null) {
            synchronized (ScreenshotUtils.class) {
                if(screenshotUtils == null) {
                    screenshotUtils = new ScreenshotUtils();
                }
            }
        }
        return screenshotUtils;
    }
    /**
     * Until a screenshot is reported, getScreenshotPath returns the initial empty value set at
     * construction.
     */
    public void setupObserver() {
        mHandler = new Handler(Looper.getMainLooper());
        callback = new ScreenshotChangeCallback() {
            @Override
            public void screenshotCallback(String path) {
                // Runs on the worker thread from ScreenshotObserver; the path is stored first
                // because screenshotUT reads it into img_path.
                mLastScreenshotPath = path;
                screenshotUT();
            }
        };
        observer = new ScreenshotObserver(this.callback);
        observer.startWatching();
    }
    public String getScreenshotPath() {
        return mLastScreenshotPath;
    }
    private void screenshotUT() {
        Map<String, String> params = new HashMap<>();
        // The page URL comes from the first intent extra present, in the order jump_url, URL,
        // nav_url; with no activity or no extra it stays empty.
        Activity topActivity = ApmManager.getTopActivity();
        String jumpUrl = "";
        String pageName = "";
        if(topActivity != null) {
            pageName = topActivity.getClass().getName();
            if(topActivity.getIntent() != null) {
                if(topActivity.getIntent().hasExtra("jump_url")) {
                    jumpUrl = topActivity.getIntent().getStringExtra("jump_url");
                } else if (topActivity.getIntent().hasExtra("URL")) {
                    jumpUrl = topActivity.getIntent().getStringExtra("URL");
                } else if (topActivity.getIntent().hasExtra("nav_url")) {
                    jumpUrl = topActivity.getIntent().getStringExtra("nav_url");
                }
            }
        }
        // spm-cnt is added only when page values exist for the current page name.
        if(SpmDataCenter.getInstance().getSpmPageValues(PageUtil.getPageName()) != null) {
            params.put("screenshot_spm", SpmDataCenter.getInstance().getSpmPageValues(PageUtil.getPageName()).get("spm-cnt"));
        }
        params.put("pageName", pageName);
        params.put("pageUrl", jumpUrl);
        params.put("img_path", mLastScreenshotPath);
        // Stored as the string "true" or "false", defaulting to "true" when the preference is
        // absent.
        params.put("is_background", ApmManager.getAppPreferences().getBoolean("isInBackground", true) + "");
        // This event is always sent; the second one below goes out only under the conditions that
        // follow.
        DataTrack.getInstance().customEvent("UT", 19999, "screen_shot", null, null, params);
        // The second event reuses the same params map, so it carries every field above plus the
        // extra arguments; an activity that implements ScreenshotBgPageUtArgs supplies them itself
        // and sends nothing when they are null or empty.
        if(topActivity instanceof ScreenshotBgPageUtArgs) {
            HashMap<String, String> pageUtArgs = ((ScreenshotBgPageUtArgs)topActivity).getBgPageUtArgs();
            if(pageUtArgs != null && !pageUtArgs.isEmpty()) {
                params.putAll(pageUtArgs);
                DataTrack.getInstance().customEvent("Page_ScreenShot", 2101, "ScreenShot", "", "", params);
            }
        } else {
            // Otherwise the view values for the current page name are merged in, and the event is
            // skipped when that name is empty.
            String pageNameSpm = PageUtil.getPageName();
            if(!TextUtils.isEmpty(pageNameSpm)) {
                params.putAll(SpmDataCenter.getInstance().getSpmViewValues(pageNameSpm, "", ""));
                DataTrack.getInstance().customEvent("Page_ScreenShot", 2101, "ScreenShot", "", "", params);
            }
        }
    }
    private Runnable stopObserverRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                observer.stopWatching();
            } catch (Throwable e) {
            }
        }
    };
    public void onEventForPaused() {
    }
    public void onEventForResumed() {
    }
}
