package com.alibaba.wireless.viewtracker.ui.expourse;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.constants.TrackerConstants;
import com.alibaba.wireless.ut.util.CommonHelper;
import com.alibaba.wireless.ut.util.TrackerLog;
import com.alibaba.wireless.viewtracker.api.DataProcess;
import com.alibaba.wireless.viewtracker.ui.TrackerFrameLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Works out which named views of a tracked layout are on screen and for how long, and commits an
 * exposure for each one that leaves the screen after it was seen long enough.
 * <p>
 * Trigger types: 0 recalculates (views that came into view start, views that left are
 * committed); 1 means the layout's views all left the screen (page hidden, layout gone), so every
 * shown one is committed; 2 refreshes (every shown one is committed and those on screen start
 * anew).
 */
public class ExposureManager {

    /** Share of a view's area that must be on screen for it to count as seen. */
    private static final float VISIBLE_RATIO = 0.5f;

    /** Exposures shorter than this (ms) are not committed. */
    private static final long MIN_DURATION = 500;

    /** Recalculations closer together than this (ms) are skipped when fatigue applies. */
    private static final long FATIGUE_INTERVAL = 100;

    private static final ExposureManager INSTANCE = new ExposureManager();

    /** Exposures recorded per page and view ("page_view" plus the list index), see DataCommitImpl. */
    public final Map<String, CommitLog> commitLogs = new ConcurrentHashMap<>();

    /** The views on screen now, with when they came into view. */
    private final Map<View, ExposureModel> shownViews = new WeakHashMap<>();

    private long lastCalculateTime;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handleExposureMessage(msg.what, (String) msg.obj);
        }
    };

    public static ExposureManager getInstance() {
        return INSTANCE;
    }

    /**
     * 1: batch mode, the page left: every recorded exposure is sent with its count and total time,
     * then forgotten. 2: single mode, the page left: the records are forgotten, so the views are
     * reported again when the page shows again. 3: the page of that name was refreshed: its records
     * are forgotten.
     */
    public static void sendExposureMessage(int what, String pageName) {
        Message.obtain(INSTANCE.handler, what, pageName).sendToTarget();
    }

    private void handleExposureMessage(int what, String pageName) {
        if (what == 1) {
            for (CommitLog log : commitLogs.values()) {
                Map<String, String> args = new HashMap<>();
                if (log.argsInfo != null) {
                    args.putAll(log.argsInfo);
                }
                args.put("exposureTimes", String.valueOf(log.exposureTimes));
                DataTrack.getInstance().viewExpose(log.pageName, log.viewName, log.totalDuration, args);
            }
            commitLogs.clear();
        } else if (what == 2) {
            commitLogs.clear();
        } else if (what == 3) {
            Iterator<CommitLog> it = commitLogs.values().iterator();
            while (it.hasNext()) {
                if (TextUtils.equals(it.next().pageName, pageName)) {
                    it.remove();
                }
            }
        }
    }

    public void triggerViewCalculate(int triggerType, View rootView, Map<String, String> commonInfo) {
        triggerViewCalculateWithFatigue(triggerType, rootView, commonInfo, true);
    }

    /**
     * With fatigue, a plain recalculation (type 0) right after the previous one is skipped.
     */
    public void triggerViewCalculateWithFatigue(int triggerType, View rootView, Map<String, String> commonInfo, boolean fatigue) {
        long now = SystemClock.uptimeMillis();
        if (fatigue && triggerType == 0 && now - lastCalculateTime < FATIGUE_INTERVAL) {
            return;
        }
        lastCalculateTime = now;
        traverseViewTree(triggerType, rootView, commonInfo, null);
    }

    /**
     * Walks the tree under rootView and updates the shown views under it by the trigger type.
     * commonInfo null takes the tracked layout's own; found collects the views on screen (null
     * starts an empty map).
     */
    public void traverseViewTree(int triggerType, View rootView, Map<String, String> commonInfo, Map<View, ExposureModel> found) {
        if (rootView == null) {
            return;
        }
        if (commonInfo == null && rootView instanceof TrackerFrameLayout) {
            commonInfo = ((TrackerFrameLayout) rootView).getCommonInfo();
        }
        if (found == null) {
            found = new HashMap<>();
        }
        if (triggerType != 1) {
            collect(rootView, found);
        }
        long now = SystemClock.uptimeMillis();
        synchronized (shownViews) {
            Iterator<Map.Entry<View, ExposureModel>> it = shownViews.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<View, ExposureModel> entry = it.next();
                if (!isUnder(entry.getKey(), rootView)) {
                    continue;
                }
                if (triggerType == 0 && found.containsKey(entry.getKey())) {
                    // still on screen: keeps its start time
                    found.remove(entry.getKey());
                    continue;
                }
                commit(entry.getValue(), commonInfo, now);
                it.remove();
            }
            for (Map.Entry<View, ExposureModel> entry : found.entrySet()) {
                entry.getValue().beginTime = now;
                shownViews.put(entry.getKey(), entry.getValue());
            }
        }
    }

    private void commit(ExposureModel model, Map<String, String> commonInfo, long now) {
        long duration = now - model.beginTime;
        if (duration < MIN_DURATION) {
            TrackerLog.d("exposure of " + model.tag + " too short: " + duration);
            return;
        }
        DataProcess.commitExposureParams(commonInfo == null ? new HashMap<String, String>() : commonInfo, model, duration);
    }

    private void collect(View view, Map<View, ExposureModel> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = CommonHelper.getExposureTag(view);
        if (TextUtils.isEmpty(name)) {
            name = CommonHelper.getExposeViewName(view);
        }
        if (!TextUtils.isEmpty(name) && isVisibleEnough(view)) {
            ExposureModel model = new ExposureModel();
            model.tag = name;
            model.params = new HashMap<>();
            Object params = view.getTag(TrackerConstants.VIEW_TAG_PARAM);
            if (params instanceof Map) {
                model.params.putAll((Map<String, String>) params);
            }
            Object hashCode = view.getTag(TrackerConstants.VIEW_TAG_COMPONENT_HASHCODE);
            model.componentHashCode = hashCode instanceof Integer ? (Integer) hashCode : 0;
            found.put(view, model);
        }
        if (CommonHelper.isViewTraverseEnd(view) || !(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            collect(group.getChildAt(i), found);
        }
    }

    private static boolean isVisibleEnough(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            return false;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        return (float) rect.width() * rect.height() >= VISIBLE_RATIO * width * height;
    }

    private static boolean isUnder(View view, View root) {
        if (view == root) {
            return true;
        }
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent == root) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }
}
