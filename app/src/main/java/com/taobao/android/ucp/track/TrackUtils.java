/*
 * Static helpers that decide whether tracing runs and hand out trackers. The from overloads return
 * the shared no-op EmptyTracer for null input, otherwise a UcpTracker, cached on the TaskContext
 * when given a context. needLog combines user-id sampling, the two real-time debug switches and
 * the debug-build flag. commit uses needLog or the task's own debug-log setting to decide whether
 * to flush a tracker.
 */
package com.taobao.android.ucp.track;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.split.core.splitinstall.UserInfo;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.context.BHRContext;
import com.taobao.android.behavir.event.BHREvent;
import com.taobao.android.behavir.util.UtUtils;
import com.taobao.android.velsaro.behavixswitch.BoundItemClickListener;
import com.taobao.android.velsaro.utils.Debuggable;
import com.taobao.android.testutils.JsBridgeBehaviXConfig;
import com.taobao.android.testutils.TestConfigUtils;
import com.taobao.android.ucp.entity.plan.PlanWrapper;
import com.taobao.android.ucp.preview.PreviewHandler;
import com.taobao.tao.log.TLog;

import java.util.List;
import java.util.Map;

import behavior.TaskContext;

public class TrackUtils {
    /**
     * Built once at class load; says 64 when the device lists any 64-bit ABI, and is passed as the
     * last argument when no JSON extra is given.
     */
    private static final String check64 = "device=" + (Build.SUPPORTED_64_BIT_ABIS.length > 0 ? "64" : "32");
    public static final int MAX_SAMPLING = 100;
    public static final int MIN_SAMPLING = 0;
    /**
     * Cached sampling decision for the current user; it stays null until a user id parses as a
     * number, so the check is retried on each call until then.
     */
    private static Boolean sShouldTrack;
    public static EmptyTracer sEmptyTracer = new EmptyTracer();

    public static void trackPerfWithStepName(String key) {
        trackPerfWithStepName(key, null);
    }

    public static void trackPerfWithStepName(String key, JSONObject extra) {
        UtUtils.b(UtUtils.e(), "Perf", key,
                String.valueOf(System.currentTimeMillis()),
                extra == null ? check64 : UtUtils.f(extra));
    }

    @Deprecated
    public static void commit(BHRContext taskContext) {
        commit(taskContext, null);
    }

    @Deprecated
    public static void commit(BHRContext taskContext, IUcpTracker ucpTracker) {
        try {
            if (taskContext == null) {
                return;
            }
            // Flushing goes ahead only if global logging is on or the task's config enables debug
            // logging.
            if (!needLog() && !isTaskOpen(taskContext, null)) {
                return;
            }
            // With no tracker given, the context's own tracker is used, created and stored on
            // first need so later calls share it; the cast requires the context to be a
            // TaskContext.
            if (ucpTracker == null) {
                TaskContext taskCtx = (TaskContext) taskContext;
                if (taskCtx.tracker == null) {
                    taskCtx.tracker = new UcpTracker(taskCtx.getConfigOrEmpty());
                }
                ucpTracker = taskCtx.tracker;
            }
            ucpTracker.commit();
        } catch (Throwable e) {
            // Any failure, including a ClassCastException from a context that is not a
            // TaskContext, is printed and swallowed.
            e.printStackTrace();
        }
    }

    @NonNull
    public static IUcpTracker from(@Nullable IUcpTracker tracker) {
        if (tracker == null) {
            return sEmptyTracer;
        }
        return tracker;
    }

    @NonNull
    public static IUcpTracker from(@Nullable BHRTaskConfigBase taskConfigBase) {
        if (taskConfigBase == null) {
            return sEmptyTracer;
        }
        // Each call builds a new tracker with a fresh trace id; unlike the context overload,
        // nothing is cached.
        return new UcpTracker(taskConfigBase);
    }

    @NonNull
    public static IUcpTracker from(@Nullable BHRContext taskContext) {
        if (taskContext == null) {
            return sEmptyTracer;
        }
        // The tracker is stored on the context, so repeated calls for one context return the same
        // instance.
        TaskContext taskCtx = (TaskContext) taskContext;
        if (taskCtx.tracker == null) {
            taskCtx.tracker = new UcpTracker(taskCtx.getConfigOrEmpty());
        }
        return taskCtx.tracker;
    }

    /**
     * Sends the current plan (its identifier and raw JSON) as a UCP track event, so that a
     * real-time debug session sees it; nothing is sent without a plan.
     */
    public static void upLoadPlan(@Nullable PlanWrapper planWrapper) {
        if (planWrapper == null) {
            return;
        }
        UtUtils.commitEvent("UCP", 19999, "Plan", "UploadPlan", planWrapper.getIdentifier(),
                String.valueOf(planWrapper.getOrigin()));
    }

    /**
     * Any one source is enough: user sampling, either real-time debug switch, or a debuggable
     * build.
     */
    public static boolean needLog() {
        return isHitSimple()
                || JsBridgeBehaviXConfig.isEnableRealTimeUtDebug()
                || PreviewHandler.isEnableRealTimeUtDebug()
                || Debuggable.isDebug();
    }

    /**
     * A rate of 0 or below never samples; gray versions and a rate of 100 always sample; otherwise
     * a numeric user id is sampled when id % 100 is below the rate. Example: rate 30, id 1234567
     * gives 67, not sampled; id 1234512 gives 12, sampled.
     */
    private static boolean isHitSimple() {
        int samplingRate = BoundItemClickListener.AppInitializer.samplingRate;
        if (samplingRate <= 0) {
            return false;
        }
        if (TestConfigUtils.getInstance().isGrayVersion()) {
            samplingRate = MAX_SAMPLING;
        }
        if (samplingRate == MAX_SAMPLING) {
            return true;
        }
        if (TextUtils.isEmpty(UserInfo.userId)) {
            return false;
        }
        // Cached for the process lifetime, so on this path a later change of rate or user id does
        // not change the decision.
        if (sShouldTrack == null) {
            try {
                sShouldTrack = Long.parseLong(UserInfo.userId) % 100L < samplingRate;
            } catch (Throwable throwable) {
                TLog.loge("UtUtils", "parse user id error.", throwable);
            }
        }
        return sShouldTrack != null && sShouldTrack;
    }

    /**
     * When only a context is given, its config is used; with neither a context nor a config the
     * result is false.
     */
    private static boolean isTaskOpen(@Nullable BHRContext taskContext, BHRTaskConfigBase baseConfig) {
        if (taskContext != null && baseConfig == null) {
            baseConfig = ((TaskContext) taskContext).getConfigOrEmpty();
        }
        if (baseConfig == null) {
            return false;
        }
        return baseConfig.enableDebugLog();
    }

    /**
     * No-op tracker shared by callers: adds discard their data, commit does nothing, fork returns
     * the same instance, and getGeneralContent gives a fresh empty map each time.
     */
    public static class EmptyTracer implements IUcpTracker {
        private EmptyTracer() {
        }

        @Override
        public String getTraceId() {
            return "";
        }

        @Override
        public IUcpTracker addTrace(TrackerCode code, String group, String key, String event, JSONObject content, JSONObject debugInfo) {
            return this;
        }

        @Override
        public IUcpTracker addTrace(TrackerCode code, String group, String key, String event, JSONObject content) {
            return this;
        }

        @Override
        public IUcpTracker addTrace(TrackerCode code, String stage, String key, String event) {
            return this;
        }

        @Override
        public IUcpTracker addTrace(LogEntity entity) {
            return this;
        }

        @Override
        public IUcpTracker addTrace(List<LogEntity> entityList) {
            return this;
        }

        @Override
        public IUcpTracker addGeneralContent(String key, Object value) {
            return this;
        }

        @Override
        public IUcpTracker addGeneralContents(JSONObject data) {
            return this;
        }

        @Override
        public Map<String, Object> getGeneralContent() {
            return new JSONObject(0);
        }

        @Override
        public boolean enableSample() {
            return false;
        }

        @Override
        public void commit() {

        }

        @NonNull
        @Override
        public IUcpTracker fork() {
            return this;
        }

        @Override
        public IUcpTracker addTrace(TrackerCode code, String stage, String key, String event, BHREvent bhrEvent, JSONObject content, JSONObject debugInfo) {
            return this;
        }
    }
}
