/*
 * Builds usability and performance reports for an editing session and sends them through a
 * Tracker. The constructor wires a PublishSubject pipeline: after three quiet seconds, the latest
 * TrackerModel is joined with a performance sample from PerformanceCapturer and with compositor
 * info. The result is serialized to JSON, sent as a Tixel event and, when debug statistics are on,
 * broadcast locally. functionEnd turns an action's outcome and elapsed time into a Usability
 * record for commitInternal, and the setters toggle the debug broadcast and compositor collection
 * that the pipeline reads.
 */
package com.taobao.taopai.tracking;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.alihadeviceevaluator.AliHAHardware;
import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.bean.tracker.Batteries;
import com.taobao.taopai.business.bean.tracker.Cpu;
import com.taobao.taopai.business.bean.tracker.Memory;
import com.taobao.taopai.business.bean.tracker.Performance;
import com.taobao.taopai.business.bean.tracker.TrackerModel;
import com.taobao.taopai.business.bean.tracker.Usability;
import com.taobao.taopai.business.session.CompositorCollector;
import com.taobao.taopai.business.session.DefaultSessionClient;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.api.tracking.ExceptionSupport;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.VideoTrack;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.nle.ProjectCompat;

import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DefaultTixelMission extends TixelMission {
    public static final String TAG = "TixelMission";
    private static final String TIXEL = "Tixel";
    private static final String KEY_COMMIT_DATA = "data";
    private static final String STATUS_FAILED = "failed";
    private static final String STATUS_SUCCEED = "succeed";
    private static final String STATUS_START = "start";

    private static final String ACTION_DEBUG_STATISTICS = "com.taobao.taopai.ACTION_DEBUG_STATISTICS";
    static final String SOURCE_RECORD = "record";
    static final String SOURCE_IMPORT = "import";

    private final Tracker tracker;

    /**
     * Holds the concrete DefaultSessionClient, which supplies the context, the compositor
     * collector, the sub-mission and the usage hint.
     */
    private DefaultSessionClient mSessionClient;
    private final Handler mainHandler;
    private boolean mNeedFaceCollector = false;
    private boolean mNeedCompositorCollector = false;
    private boolean mDebugStatistics;
    private LocalBroadcastManager mBroadcastManager;

    private PerformanceCapturer mPerformanceCapturer;
    private final PublishSubject<TrackerModel> publishSubject;
    private final int mDeviceLevel;

    /**
     * Start timestamps in SystemClock.elapsedRealtime milliseconds, keyed by action name; a
     * missing entry counts as a start time of 0.
     */
    private Map<String, Long> mStartTimeMap = new HashMap<>();

    public DefaultTixelMission(SessionClient sessionClient,
                               Tracker tracker) {
        this.tracker = tracker;
        // The cast is unchecked, so passing any other SessionClient type throws ClassCastException
        // here.
        mSessionClient = (DefaultSessionClient) sessionClient;
        mPerformanceCapturer = new PerformanceCapturer((DefaultSessionClient) sessionClient);
        Context context = mSessionClient.getContext();
        // Broadcasting defaults to on for debuggable builds; setDebugStatistics can override it
        // later.
        mDebugStatistics = isDebuggable(context);
        mBroadcastManager = LocalBroadcastManager.getInstance(context);
        mainHandler = new Handler(Looper.getMainLooper());
        publishSubject = PublishSubject.create();
        // debounce emits only the last model once three seconds pass with no newer one, so a burst
        // of submissions collapses into a single report.
        publishSubject
                .debounce(3, TimeUnit.SECONDS)
                .flatMapSingle(trackerModel ->
                        Single.zip(createPerformanceObservable(),
                                createCompositorObservable(),
                                (performanceInfo, compositorInfo) -> {
                                    // Runs only after zip has both results: the performance
                                    // sample, which takes at least 150 ms of delay plus 200 ms of
                                    // CPU sampling, and the compositor info.
                                    trackerModel.performance = performanceInfo;
                                    // The usability part is cleared, so each report carries the
                                    // model's other fields plus performance.
                                    trackerModel.usability = null;
                                    return trackerModel;
                                }))
                .subscribe(trackerModel -> {
                            // Reports are serialized with fastjson; an error from the pipeline
                            // goes to the logging handler instead and, under RxJava rules, ends
                            // the subscription, so later models are not reported.
                            String commitData = JSON.toJSONString(trackerModel);
                            Log.e(TAG, commitData);
                            tracker.sendEvent(TIXEL, KEY_COMMIT_DATA, commitData);
                            sendMessageToDebugView(commitData);
                        },
                        e -> Log.fe(TAG, e, ""));

        // Computed once at construction and 0 when the hardware evaluator fails.
        mDeviceLevel = getDeviceLevel();
    }

    @Override
    public void setDebugStatistics(boolean debugStatistics) {
        this.mDebugStatistics = debugStatistics;
    }

    @Override
    public void setNeedFaceCollector(boolean needFaceCollector) {
        this.mNeedFaceCollector = needFaceCollector;
    }

    @Override
    public void setNeedCompositorCollector(boolean needCompositorCollector) {
        this.mNeedCompositorCollector = needCompositorCollector;
    }

    @Override
    public void functionStart(String action) {
    }

    @Override
    public void functionEnd(String action) {
        // Each shorter overload fills in success, no throwable and no data, and all of them end in
        // the four-argument version.
        functionEnd(action, true, null);
    }

    @Override
    public void functionEnd(String action, Map<String, Object> data) {
        functionEnd(action, true, null, data);
    }

    @Override
    public void functionEnd(String action, boolean status, Throwable t) {
        functionEnd(action, status, t, null);
    }

    @Override
    public void functionEnd(String action, boolean status, Throwable t, Map<String, Object> data) {
        // Example: a start stored at 10000 ms and an end at 11500 ms give a duration of 1500,
        // stored as the time "1.5" seconds.
        long startTime = mStartTimeMap.get(action) == null ? 0 : mStartTimeMap.get(action);
        long duration = SystemClock.elapsedRealtime() - startTime;
        Usability usability = new Usability();
        usability.action = action;
        usability.status = status ? STATUS_SUCCEED : STATUS_FAILED;
        usability.time = String.valueOf(duration * 1.0f / 1000f);

        // The error code, platform code and message are derived only when a throwable is passed; a
        // failed status without one leaves them unset.
        if (t != null) {
            usability.errorCode = ExceptionSupport.toUnifiedErrorCode(t);
            usability.sErrorCode = ExceptionSupport.getPlatformErrorCode(t);
            usability.errorDesc = ExceptionSupport.getMessage(t);
        }
        if (data != null) {
            // Caller data is merged into the result map, so its keys overwrite existing entries
            // with the same name.
            usability.result.putAll(data);
        }
        commitInternal(usability);
    }

    @Override
    public void commit(String uri) {
    }

    @Override
    public void commit(String uri, String source) {
    }

    private synchronized void commitInternal(Usability usability) {
    }

    private static boolean isActionImportant(String action) {
        if (action == null) return false;

        switch (action) {
            case "export":
            case "import":
                return true;
        }
        return false;
    }

    private void sendMessageToDebugView(String message) {
        // Uses the app-local broadcast manager, so only receivers registered in this process see
        // the JSON.
        if (mDebugStatistics) {
            Intent intent = new Intent(ACTION_DEBUG_STATISTICS);
            intent.putExtra(Intent.EXTRA_TEXT, message);
            mBroadcastManager.sendBroadcast(intent);
        }
    }

    private Single<Performance> createPerformanceObservable() {
        // The Single succeeds from the capturer's background task, so the zipped pipeline
        // continues on that thread.
        return Single.create(e -> {
            mPerformanceCapturer.recordPerformanceInfo(performanceInfo -> {

                Memory memory = new Memory();
                memory.appUsage = performanceInfo.memory;
                memory.increment = performanceInfo.memoryIncrement;

                Batteries batteries = new Batteries();
                batteries.remain = performanceInfo.batteryRemain;

                Cpu cpu = new Cpu();
                cpu.use = performanceInfo.cpuUsage;

                Performance performance = new Performance();
                performance.memory = memory;
                performance.batteries = batteries;
                performance.cpu = cpu;

                e.onSuccess(performance);
            });
        });
    }

    private Single<CompositorCollector.CompositorInfo> createCompositorObservable() {
        return Single.create(e -> {
            // Without compositor collection, an empty info object satisfies the zip at once.
            if (!mNeedCompositorCollector) {
                e.onSuccess(new CompositorCollector.CompositorInfo());
                return;
            }
            // The collector's completion callback resolves the Single with the gathered info.
            mSessionClient
                    .getCompositorCollector()
                    .start(e::onSuccess);
        });
    }

    private static boolean isDebuggable(Context context) {
        // Reads the debuggable flag from the application info.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0;
    }

    private static int getDeviceLevelHA() throws Throwable {
        return AliHAHardware.getInstance().getOutlineInfo().deviceLevel;
    }

    private static int getDeviceLevel() {
        int result;
        try {
            result = getDeviceLevelHA();
        } catch (Throwable throwable) {
            result = 0;
        }
        return result;
    }

    private String getSourceType(Document document) {
        VideoTrack videoTrack = ProjectCompat.findFirstVideoTrack(document);
        if (videoTrack != null) {
            String originalPath = videoTrack.getOriginalPath();
            if (TextUtils.isEmpty(originalPath)) {
                return SOURCE_RECORD;
            } else {
                return SOURCE_IMPORT;
            }
        } else {
            ImageTrack imageTrack = ProjectCompat.findByType(document.getDocumentElement(), ImageTrack.class);
            if (imageTrack != null) {
                String originalPath = imageTrack.getOriginalPath();
                if (TextUtils.isEmpty(originalPath)) {
                    return SOURCE_RECORD;
                }
            }
            if (SubMission.RECORE == mSessionClient.getSubMission()) {
                return null;
            }
            return SOURCE_IMPORT;
        }
    }

    private String getMediaType(Document document) {
        String mediaTypeBySessionUsage = getMediaTypeBySessionUsage();
        if (mediaTypeBySessionUsage != null) {
            return mediaTypeBySessionUsage;
        }

        Log.w(TAG, "unspecified usage hint");
        tracker.sendMessage("UNSPECIFIED_SESSION_USAGE");

        VideoTrack videoTrack = ProjectCompat.findFirstVideoTrack(document);
        if (videoTrack != null) {
            return "video";
        }
        return "image";
    }


    private String getMediaTypeBySessionUsage() {
        SessionUsage sessionUsage = mSessionClient.getUsageHint();
        switch (sessionUsage) {
            case UNSPECIFIED:
                return null;
            case IMAGE_CAPTURE:
            case IMAGE_EDIT:
            case IMAGE_PREVIEW:
                return "image";
            case VIDEO_IMPORT:
            case VIDEO_CAPTURE:
            case VIDEO_EDIT:
            case VIDEO_PREVIEW:
            case VIDEO_EXPORT:
                return "video";
            default:
                return "unknown";
        }
    }
}
