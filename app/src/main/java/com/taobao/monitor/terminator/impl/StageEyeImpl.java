/*
 * Tracks one page (Activity) at a time. start opens a stage model unless the activity class or its
 * URL path is blacklisted, and it always records a short history of recent pages. Stage, error,
 * exception and lifecycle events go into that model while it is open. On resume the window
 * callback is wrapped so touches and keys are logged and a valid user action restarts the
 * visible-time clock. On stop, for the same activity instance, error codes, idle time and a UI
 * scan decide whether history, duration and collector output are added and the model is finished;
 * stop then clears the model, analyzer and start time.
 */
package com.taobao.monitor.terminator.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.taobao.monitor.terminator.CollectorHolder;
import com.taobao.monitor.terminator.StageEye;
import com.taobao.monitor.terminator.collector.Call;
import com.taobao.monitor.terminator.collector.CollectorChainCompose;
import com.taobao.monitor.terminator.common.NotSupportException;
import com.taobao.monitor.terminator.configure.PageConfigure;
import com.taobao.monitor.terminator.configure.Switcher;
import com.taobao.monitor.terminator.logger.Logger;
import com.taobao.monitor.terminator.sysevent.ActionAnalyzer;
import com.taobao.monitor.terminator.sysevent.WindowCallbackProxy;
import com.taobao.monitor.terminator.ui.UiAnalyzerGroup;
import com.taobao.monitor.terminator.ui.UiAnalyzerResult;
import com.taobao.monitor.terminator.ui.UiAnalyzerResultGroup;
import com.taobao.monitor.terminator.ui.UiContentErgodicImpl;
import com.taobao.monitor.terminator.ui.UiErgodic;
import com.taobao.monitor.terminator.ui.UiWebViewCallbackAnalyzer;
import com.taobao.monitor.terminator.ui.dialog.DialogUtils;
import com.taobao.monitor.terminator.utils.TimeUtils;
import com.taobao.monitor.terminator.utils.WebPathUtils;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StageEyeImpl implements StageEye, StageLifecycle {
    private static final String TAG = "StageEyeImpl";
    /**
     * Hash of the activity given to start; stop only analyzes when the stopping activity has the
     * same hash, so a stop from an earlier page arriving after a newer start is ignored.
     */
    private int activityHashCode;
    /**
     * Entry for the current page, captured by each new action analyzer so click positions land on
     * the right page.
     */
    private HistoryData currentData;
    /**
     * Recent page entries, built with capacity 5, read out as the HistoryPages element.
     */
    private LRUCache<HistoryData> historyData = new LRUCache<>(5);
    private final CollectorChainCompose compose = new CollectorChainCompose();
    /**
     * Built once per page when the window is wrapped and reset by start and stop; condition() asks
     * it whether a valid action happened.
     */
    private ActionAnalyzer actionAnalyzer = null;
    /**
     * Null while no page is tracked or the page is blacklisted, and every incoming event is
     * dropped while it is null.
     */
    private StageModel stageModel;
    /**
     * Set by start and reset on each valid user action, so durations measure time since the last
     * interaction rather than since the page opened.
     */
    private long startTime = 0;

    /**
     * Result of the UI scan: whether analyzers found a problem, the detected page type, and a
     * critical flag that is set only when the activity has no window.
     */
    public static class UiResult {
        boolean hasUiError;
        boolean isCritical;
        String pageType;

        private UiResult(boolean hasUiError, String pageType, boolean isCritical) {
            this.hasUiError = hasUiError;
            this.pageType = pageType;
            this.isCritical = isCritical;
        }
    }

    public StageEyeImpl() {
        // Hands this object to a new AppLifecycle and keeps no reference to that AppLifecycle.
        new AppLifecycle(this);
    }

    private void addElement2Model(String bizType, String stageName, String stageType) {
        addElement2Model(bizType, stageName, stageType, null);
    }

    /**
     * Joins each history entry's string with a trailing ";", so entries A and B give "A;B;", and
     * records it as one APP_INFO stage element.
     */
    private void addHistoryPages(StageModel model) {
        StringBuilder sb = new StringBuilder();
        Iterator<HistoryData> it = this.historyData.iterator();
        while (it.hasNext()) {
            sb.append(it.next().toString());
            sb.append(";");
        }
        HashMap hashMap = new HashMap();
        hashMap.put("pageList", sb.toString());
        model.addStageElement(StageElementFactory.create("APP_INFO", "HistoryPages:", "STAGE", hashMap));
    }

    private void addVisibleDuration(StageModel model) {
        // Measured from startTime, which the last valid action resets, so a page touched shortly
        // before stop reports only the time since that touch.
        addVisibleDuration(model, TimeUtils.time() - this.startTime);
    }

    private void addVisibleDuration(StageModel model, long time) {
        // The duration goes both into the model's field and into the element's stage name, for
        // example "VisibleDuration:12000".
        model.setDuration(time);
        model.addStageElement(StageElementFactory.create("APP_INFO", "VisibleDuration:" + time, "STAGE", null));
    }

    /**
     * Called from stop once condition() holds. The UI scan runs first and also records the page
     * type and an UiAnalyzer element. If an error code or UI problem exists, the page is uploaded
     * only when timeCondition allows. Otherwise an H5 page, with the switch on, gets an
     * asynchronous WebView check whose callback appends its result and uploads.
     */
    private void analysisError(Activity activity) {
        UiResult uiResult = analysisUi(activity);
        Logger.e(TAG, "hasUiError:" + uiResult.hasUiError);
        if (this.stageModel.hasErrorCode() || uiResult.hasUiError) {
            if (timeCondition(uiResult)) {
                Logger.e(TAG, "hasError:" + this.stageModel.hasErrorCode());
                doAppendErrorInfo(activity, this.stageModel);
                return;
            }
            // A detected problem that fails timeCondition is dropped here without falling through
            // to the H5 check.
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        if (Switcher.value("needH5VisiblePicture", true) && "H5".equals(uiResult.pageType)) {
            // Captured now because stop clears stageModel and startTime before the asynchronous
            // WebView callback may fire.
            final StageModel model = this.stageModel;
            final long visibleDuration = TimeUtils.time() - this.startTime;
            UiWebViewCallbackAnalyzer uiWebViewCallbackAnalyzer = new UiWebViewCallbackAnalyzer(new UiWebViewCallbackAnalyzer.UiWebViewCallback() {

                @Override
                public void callback(UiAnalyzerResult uiAnalyzerResult) {
                    model.setPageType("UNKNOWN");
                    HashMap hashMap = new HashMap();
                    hashMap.put("result", uiAnalyzerResult.getDetail());
                    // Each time the callback fires it files an ERROR element whose error code is
                    // the analyzer summary, then adds history and the duration captured before
                    // stop, and uploads.
                    StageElement element = StageElementFactory.create("APP_INFO", "UiAnalyzer", "ERROR", uiAnalyzerResult.getSummary(), hashMap);
                    model.addStageElement(element);
                    StageEyeImpl.this.addHistoryPages(model);
                    StageEyeImpl.this.addVisibleDuration(model, visibleDuration);
                    StageEyeImpl.this.sendErrorPage(activity, model);
                }
            });
            // Nothing is uploaded from this branch unless the WebView analyzer calls back.
            new UiContentErgodicImpl(uiWebViewCallbackAnalyzer).ergodic(window.getDecorView());
        }
    }

    /**
     * Walks the decor view and, if one exists, the topmost dialog's view through the same analyzer
     * group, so dialog content counts toward one result. It records the page type on the model,
     * and for H5 also the inner URL as the redirect URL. It then adds one UiAnalyzer element:
     * SYSTEM with no values when nothing was found, or ERROR with summary and detail otherwise. A
     * missing window is reported as a critical UI error of type UNKNOWN and leaves the model
     * untouched.
     */
    private UiResult analysisUi(Activity activity) {
        Window window = activity.getWindow();
        if (window == null) {
            return new UiResult(true, "UNKNOWN", true);
        }
        View decorView = window.getDecorView();
        UiAnalyzerGroup uiAnalyzerGroup = new UiAnalyzerGroup(activity);
        UiErgodic uiErgodic = new UiContentErgodicImpl(uiAnalyzerGroup);
        uiErgodic.ergodic(decorView);
        View topDialogView = DialogUtils.topDialogView();
        if (topDialogView != null) {
            uiErgodic.ergodic(topDialogView);
            Logger.e(TAG, "hasDialog");
        }
        UiAnalyzerResultGroup result = uiAnalyzerGroup.result();
        String pageType = uiAnalyzerGroup.getPageType();
        String innerUrl = uiAnalyzerGroup.getInnerUrl();
        this.stageModel.setPageType(pageType);
        if ("H5".equals(pageType)) {
            this.stageModel.setRedirectUrl(innerUrl);
        }
        StageElement element = !result.hasResults() ? StageElementFactory.create("APP_INFO", "UiAnalyzer", "SYSTEM", null) : null;
        if (result.hasResults()) {
            this.stageModel.setAppearance(result.toAppearance());
            HashMap hashMap = new HashMap();
            hashMap.put("result", result.getDetail());
            element = StageElementFactory.create("APP_INFO", "UiAnalyzer", "ERROR", result.getSummary(), hashMap);
        }
        this.stageModel.addStageElement(element);
        return new UiResult(result.hasResults(), pageType, false);
    }

    /**
     * Decides whether stop analyzes at all. Any error code is enough. Without one, the page passes
     * only when no valid user action was seen, it stayed longer than visibleDuration (default
     * 8000) and forceDump is on. For example, no touches and 9000 elapsed passes, while any valid
     * action gives false.
     */
    private boolean condition() {
        if (this.stageModel.hasErrorCode()) {
            return true;
        }
        ActionAnalyzer analyzer = this.actionAnalyzer;
        if (analyzer == null || !analyzer.hasValidAction()) {
            return TimeUtils.time() - this.startTime > Switcher.value("visibleDuration", 8000) && Switcher.value("forceDump", true);
        }
        return false;
    }

    private void doAppendErrorInfo(Activity activity, StageModel model) {
        // History and duration must be in the model before sendErrorPage, because its completion
        // finishes the model.
        addHistoryPages(model);
        addVisibleDuration(model);
        sendErrorPage(activity, model);
    }

    /**
     * DEFAULT pages upload only while needUploadDefaultErrorPage is on; every other page type
     * passes.
     */
    private boolean needUploadDefaultErrorPage(String pageType) {
        return !"DEFAULT".equals(pageType) || Switcher.value("needUploadDefaultErrorPage", true);
    }

    /**
     * H5 pages must have been visible longer than h5LoadDuration (default 10000) since start or
     * the last valid action; other types pass.
     */
    private boolean needUploadH5Page(String pageType) {
        return !"H5".equals(pageType) || TimeUtils.time() - this.startTime > Switcher.value("h5LoadDuration", 10000);
    }

    /**
     * NATIVE and WEEX pages each need more than their own threshold (default 8000) since
     * startTime, and any other type passes. For example, NATIVE at 5000 is held back, while at
     * 9000 it uploads.
     */
    private boolean needUploadWeexAndNativePage(String pageType) {
        long time = TimeUtils.time() - this.startTime;
        if ("NATIVE".equals(pageType)) {
            return time > Switcher.value("loadDuration", 8000);
        }
        if ("WEEX".equals(pageType)) {
            return time > Switcher.value("weexLoadDuration", 8000);
        }
        return true;
    }

    /**
     * All three checks must pass, and each one restricts only its own page type, so the type found
     * by the UI scan picks which threshold applies.
     */
    private boolean timeCondition(UiResult uiResult) {
        if (!needUploadDefaultErrorPage(uiResult.pageType)) {
            return false;
        }
        if (!needUploadH5Page(uiResult.pageType)) {
            return false;
        }
        if (!needUploadWeexAndNativePage(uiResult.pageType)) {
            return false;
        }
        return true;
    }

    /**
     * Replaces the window callback with a java.lang.reflect.Proxy backed by WindowCallbackProxy,
     * which receives the original callback and a fresh analyzer. The null check on actionAnalyzer
     * stops a second wrap for the same page, and start and stop reset it so the next page is
     * wrapped again. Failures are printed and not rethrown.
     */
    private void wrapWindowCallback(Window window) {
        try {
            Window.Callback callback = window.getCallback();
            if (callback != null && this.actionAnalyzer == null) {
                this.actionAnalyzer = createActionAnalyzer();
                ClassLoader classLoader = getClass().getClassLoader();
                WindowCallbackProxy windowCallbackProxy = new WindowCallbackProxy(callback, this.actionAnalyzer);
                window.setCallback((Window.Callback) Proxy.newProxyInstance(classLoader, new Class[]{Window.Callback.class}, windowCallbackProxy));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityResumed(Activity activity) {
        Window window = activity.getWindow();
        // Wrapping happens only while a model is open, so blacklisted pages are never intercepted.
        if (window != null && this.stageModel != null) {
            wrapWindowCallback(window);
        }
    }

    @Override
    public void onError(String bizType, String stageName, String errorCode, Map<String, Object>... values) {
        addElement2Model(bizType, stageName, "ERROR", errorCode, values);
    }

    @Override
    public void onException(String bizType, String stageName, String errorCode, Map<String, Object>... values) {
        addElement2Model(bizType, stageName, "EXCEPTION", errorCode, values);
    }

    @Override
    public void onStage(String bizType, String stageName, Map<String, Object>... values) {
        addElement2Model(bizType, stageName, "STAGE", null, values);
    }

    @Override
    public void start(Activity activity) {
        // Every activity gets a history entry, blacklisted or not. An entry's name is the simple
        // class name, plus "|" and the intent data string when there is one.
        this.startTime = TimeUtils.time();
        String name = activity.getClass().getName();
        this.activityHashCode = activity.hashCode();
        // Cleared first so a blacklisted page cannot inherit the previous page's model.
        this.stageModel = null;
        this.actionAnalyzer = null;
        Intent intent = activity.getIntent();
        String dataString = intent != null ? intent.getDataString() : null;
        String simpleName = TextUtils.isEmpty(dataString) ? activity.getClass().getSimpleName() : activity.getClass().getSimpleName() + "|" + dataString;
        this.currentData = new HistoryData(simpleName);
        this.historyData.add(this.currentData);
        if (!PageConfigure.inBlackPage(name)) {
            if (activity.getWindow() != null) {
                // A model is opened only when there is no data string or its URL path is not
                // blacklisted.
                if (TextUtils.isEmpty(dataString) || !PageConfigure.inBlackPage(WebPathUtils.getUrlPath(dataString))) {
                    this.stageModel = StageModelFactory.createStageModel(name, dataString);
                }
            }
        }
    }

    @Override
    public void stop(Activity activity) {
        Logger.e(TAG, "currentPageName", activity.getClass().getName());
        // Analysis needs an open model, the same activity that started it, and condition(); the
        // cleanup after it runs in every case, so later events are dropped.
        if (this.stageModel != null && activity.hashCode() == this.activityHashCode && condition()) {
            long uptimeMillis = SystemClock.uptimeMillis();
            analysisError(activity);
            Logger.e(TAG, "analysis error cost:" + (SystemClock.uptimeMillis() - uptimeMillis));
        }
        this.stageModel = null;
        this.actionAnalyzer = null;
        this.startTime = 0;
        CollectorHolder.setExtendCollector(null);
    }

    /**
     * Accepts at most one values map. A null or empty array gives null values, a single map is
     * used as is, and two or more throw NotSupportException. Events arriving while no model is
     * open are dropped without error.
     */
    private void addElement2Model(String bizType, String stageName, String stageType, String errorCode, Map<String, Object>... values) {
        if (values == null || values.length <= 1) {
            StageModel model = this.stageModel;
            if (model != null) {
                model.addStageElement(StageElementFactory.create(bizType, stageName, stageType, errorCode, (values == null || values.length != 1) ? null : values[0]));
                return;
            }
            return;
        }
        throw new NotSupportException();
    }

    /**
     * Runs the collector chain for the activity. Each non-null map it reports becomes an APP_INFO
     * SYSTEM element under the collector's stage name, and completion finishes the model.
     */
    private void sendErrorPage(final Activity activity, final StageModel model) {
        this.compose.doAction(activity, new Call() {

            @Override
            public void onCall(String stageName, Map<String, Object> map) {
                if (map != null) {
                    model.addStageElement(StageElementFactory.create("APP_INFO", stageName, "SYSTEM", map));
                }
            }

            @Override
            public void onCompleted() {
                model.finish();
            }
        });
    }

    @Override
    public void notifyLifecycle(Activity activity, String lifecycle) {
        // Lifecycle names such as "MainActivity@12345_onPause" are logged as APP_INFO SYSTEM
        // elements into the open model.
        addElement2Model("APP_INFO", activity.getClass().getSimpleName() + "@" + activity.hashCode() + "_" + lifecycle, "SYSTEM");
    }

    private ActionAnalyzer createActionAnalyzer() {
        return new ActionAnalyzer(new ActionAnalyzer.Callback() {
            // The history entry is captured when the analyzer is built, so clicks keep updating
            // that page's entry after currentData moves on. stageModel, by contrast, is read at
            // each event, so events after stop are dropped.
            private final HistoryData data = StageEyeImpl.this.currentData;

            @Override
            public void onDownAction(MotionEvent motionEvent) {
                HistoryData historyData = this.data;
                if (historyData != null) {
                    historyData.updateClickLocation(motionEvent.getX(), motionEvent.getY());
                }
                if (StageEyeImpl.this.stageModel != null) {
                    HashMap hashMap = new HashMap();
                    hashMap.put("X", Float.valueOf(motionEvent.getX()));
                    hashMap.put("Y", Float.valueOf(motionEvent.getY()));
                    StageElement element = StageElementFactory.create("APP_INFO", "Touch", "STAGE", hashMap);
                    StageEyeImpl.this.stageModel.addStageElement(element);
                }
            }

            @Override
            @TargetApi(12)
            public void onKeyAction(KeyEvent keyEvent) {
                if (StageEyeImpl.this.stageModel != null) {
                    HashMap hashMap = new HashMap();
                    hashMap.put("key", KeyEvent.keyCodeToString(keyEvent.getKeyCode()));
                    StageElement element = StageElementFactory.create("APP_INFO", "Key", "STAGE", hashMap);
                    StageEyeImpl.this.stageModel.addStageElement(element);
                }
            }

            @Override
            public void onValidAction() {
                // A valid action restarts the clock that condition, timeCondition and the visible
                // duration all measure from.
                StageEyeImpl.this.startTime = TimeUtils.time();
            }
        });
    }
}
