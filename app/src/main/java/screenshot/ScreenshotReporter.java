/*
 * Lazily created singleton that starts screenshot detection and sends tracking events for each
 * detected screenshot. start() builds a ScreenshotCallbackObserver whose callback stores the path
 * in currentPath and calls report. report gathers the class name and url extra of the activity
 * returned by a_2.f(), adds spm values, and sends one or two DataTrack custom events.
 */
package screenshot;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.sreenshot.ScreenshotBgPageUtArgs;
import com.alibaba.wireless.sreenshot.ScreenshotChangeCallback;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.ut.util.PageUtil;

import java.util.HashMap;

public final class ScreenshotReporter {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Path of the most recent screenshot, empty until the first callback. It is written on the
     * thread running the file-wait task.
     */
    public String currentPath = "";
    public static volatile ScreenshotReporter instance = null;

    public final String getCurrentPath() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.currentPath;
    }

    public static ScreenshotReporter getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ScreenshotReporter) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // Double-checked locking over a volatile field, so only creation inside the lock is
        // serialized.
        if (instance == null) {
            synchronized (ScreenshotReporter.class) {
                if (instance == null) {
                    instance = new ScreenshotReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Each call registers another observer with its own debounce state and lastPath, so each call
     * adds one more report per screenshot.
     */
    public final void start() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        new Handler(Looper.getMainLooper());
        new ScreenshotCallbackObserver(new ScreenshotChangeCallback() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void screenshotCallback(String str) {
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "1")) {
                    surgeon2.surgeon$dispatch("1", new Object[]{this, str});
                    return;
                }
                // currentPath is set before report reads it through the reporter argument.
                ScreenshotReporter.this.currentPath = str;
                ScreenshotReporter.report(ScreenshotReporter.this);
            }
        }).register();
    }

    /**
     * Without a surgeon handler that supports id 4 this method does nothing; pause behaves the
     * same way with id 3.
     */
    public final void resume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
        }
    }

    public final void pause() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
        }
    }

    public static void report(ScreenshotReporter screenshotReporter) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{screenshotReporter});
            return;
        }
        HashMap hashMap = new HashMap();
        // name and str both start empty and stay empty when a_2.f() returns null. The url extras
        // are tried in the order jump_url, URL, nav_url, and the first one present wins.
        String name = "";
        String str = name;
        Activity topActivity = com.taobao.application.common.a_2.f();
        if (topActivity != null) {
            name = topActivity.getClass().getName();
            if (topActivity.getIntent() != null) {
                if (topActivity.getIntent().hasExtra("jump_url")) {
                    str = topActivity.getIntent().getStringExtra("jump_url");
                } else if (topActivity.getIntent().hasExtra("URL")) {
                    str = topActivity.getIntent().getStringExtra("URL");
                } else if (topActivity.getIntent().hasExtra("nav_url")) {
                    str = topActivity.getIntent().getStringExtra("nav_url");
                }
            }
        }
        // screenshot_spm is added only when spm page values exist for the current page name, and
        // it takes their spm-cnt entry.
        if (SpmDataCenter.getInstance().getSpmPageValues(PageUtil.getPageName()) != null) {
            hashMap.put("screenshot_spm", SpmDataCenter.getInstance().getSpmPageValues(PageUtil.getPageName()).get("spm-cnt"));
        }
        hashMap.put("pageName", name);
        hashMap.put("pageUrl", str);
        hashMap.put("img_path", screenshotReporter.currentPath);
        // Sent as the string true or false; an absent flag counts as true.
        hashMap.put("is_background", "" + com.taobao.application.common.a_2.e().getBoolean("isInBackground", true));
        // This event is sent on every report; whether the page-level event below follows depends
        // on the activity.
        DataTrack.getInstance().customEvent("UT", 19999, "screen_shot", null, null, hashMap);
        // Activities implementing ScreenshotBgPageUtArgs add their own arguments instead of spm
        // view values, and when those arguments are null or empty no second event is sent. Other
        // activities get the second event only when PageUtil returns a non-empty page name.
        if (topActivity instanceof ScreenshotBgPageUtArgs) {
            HashMap<String, String> bgPageUtArgs = ((ScreenshotBgPageUtArgs) topActivity).getBgPageUtArgs();
            if (bgPageUtArgs == null || bgPageUtArgs.isEmpty()) {
                return;
            }
            hashMap.putAll(bgPageUtArgs);
            DataTrack.getInstance().customEvent("Page_ScreenShot", 2101, "ScreenShot", "", "", hashMap);
        } else if (!TextUtils.isEmpty(PageUtil.getPageName())) {
            hashMap.putAll(SpmDataCenter.getInstance().getSpmViewValues(PageUtil.getPageName(), "", ""));
            DataTrack.getInstance().customEvent("Page_ScreenShot", 2101, "ScreenShot", "", "", hashMap);
        }
    }
}
