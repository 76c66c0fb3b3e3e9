/*
 * Measures how long an activity lived before its first pause and passes that to ScreenshotManager
 * for a white-screen check. onActivityCreated records a key (class name plus hashCode) and the
 * creation time. When the paused activity's key matches, onActivityPaused builds a SolneTecEvent
 * from the page URL, an event id, the pause time and the elapsed milliseconds, then calls
 * checkSolneTec. The key and time are the only shared state, so only the latest created activity
 * is tracked: if B is created before A pauses, A's pause sends nothing. The other callbacks do
 * nothing beyond the hook check.
 */
package com.alibaba.wireless.whitepage;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.ut.device.UTDevice;

import java.net.URLEncoder;

import solnetec.DefaultSolneTecListener;
import solnetec.ScreenshotManager;
import solnetec.SolneTecEvent;

public class WhitePageLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private static transient ISurgeon $surgeonFlag;

    // 存储当前Activity的唯一标识（类名+hashCode）和创建时间
    private String currentActivityKey = null;
    private long currentActivityCreatedTimestamp = 0;

    /**
     * This checker belongs to the instance, but listeners are registered on the class in the
     * static block below, which runs once when the class loads.
     */
    private final ScreenshotManager screenshotManager = new ScreenshotManager();

    static {
        // 注册默认监听器
        ScreenshotManager.addListener(new DefaultSolneTecListener());
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, activity, savedInstanceState});
            return;
        }
        // 记录当前Activity的标识和创建时间
        currentActivityKey = activity.getClass().getName() + "_" + activity.hashCode();
        currentActivityCreatedTimestamp = System.currentTimeMillis();
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, activity});
            return;
        }

        String utdid = UTDevice.getUtdid(activity);

        // Without a utdid no event id can be built, so the method returns before the reset below
        // and leaves the recorded key and time in place.
        if (TextUtils.isEmpty(utdid)) {
            return;
        }

        try {
            String pausedActivityKey = activity.getClass().getName() + "_" + activity.hashCode();
            if (currentActivityKey != null
                    && currentActivityKey.equals(pausedActivityKey)
                    && currentActivityCreatedTimestamp != 0
            ) {
                long pausedTimestamp = System.currentTimeMillis();
                // For example, created at 1000 ms and paused at 4000 ms gives a pagePvMs of 3000.
                long pagePvMs = pausedTimestamp - currentActivityCreatedTimestamp;

                String pageName = activity.getClass().getName();
                String jumpUrl = pageName;
                // A jump_url extra, when present, replaces the class name as the page URL.
                if (activity.getIntent() != null && activity.getIntent().hasExtra("jump_url")) {
                    jumpUrl = activity.getIntent().getStringExtra("jump_url");
                }

                // Encoding the utdid can throw the checked UnsupportedEncodingException, which the
                // catch below handles along with any failure in checkSolneTec.
                String eventId = URLEncoder.encode(utdid, "UTF-8") + "_" + pausedTimestamp;

                SolneTecEvent solneTecEvent = new SolneTecEvent(
                        jumpUrl,
                        eventId,
                        pausedTimestamp,
                        pagePvMs
                );

                screenshotManager.checkSolneTec(activity, solneTecEvent);
            }
        } catch (Exception e) {
            android.util.Log.e("WhitePageLifecycle", "onActivityPaused error: " + e.getMessage());
        }

        // Cleared on every pause past the utdid check, matched or not. A later pause of the same
        // activity therefore sends nothing until that activity is created again.
        currentActivityKey = null;
        currentActivityCreatedTimestamp = 0;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, activity, outState});
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, activity});
        }
    }
}
