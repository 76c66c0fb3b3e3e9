/*
 * Buffers trace records for one task flow and emits them on commit. The seven-argument addTrace
 * merges general content and the config name into the record. It also records errors for known
 * groups, and queues a LogEntity only when a preview debug session is live or both logging and
 * sampling allow it. The LogEntity overload then commits at once, or in batch mode only on
 * INTERRUPT or ERROR. fork hands out a child with a derived trace id for sub-flows.
 */
package com.taobao.android.ucp.track;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.event.BHREvent;
import com.taobao.android.behavir.util.UtUtils;
import com.taobao.android.behavir.util.Utils;
import com.taobao.android.behavir.util.AppInitializer;
import com.taobao.android.behavir.util.MarqueeAdapter2;
import com.taobao.android.behavir.util.GrayConfig;
import com.taobao.android.velsaro.utils.Debuggable;
import com.taobao.android.testutils.DebugUtil;
import com.taobao.android.testutils.JsBridgeBehaviXConfig;
import com.taobao.android.ucp.preview.PreviewHandler;
import com.taobao.android.ucp.util.TimerUtil;
import com.taobao.tao.log.TLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UcpTracker implements IUcpTracker, Serializable {
    /**
     * Guarded by this for the add, the addAll and the copy-and-clear in commit.
     */
    private final List<LogEntity> mLogList = new ArrayList<>();
    private String mConfigName = "default";
    private boolean mShouldUploadTrackSampling = true;
    private boolean mIsBatchUpload;
    private String mTraceId;
    private String mUniqueTaskId;
    /**
     * Created lazily by the first addGeneralContent or addGeneralContents; its entries are copied
     * into every later record's content.
     */
    private volatile Map<String, Object> mGeneralContent = null;
    private int mIndex;

    public UcpTracker(boolean shouldUploadTrackSampling) {
        mShouldUploadTrackSampling = shouldUploadTrackSampling;
        mTraceId = String.valueOf(TimerUtil.getCurMicroTimestamp());
    }

    /**
     * Used by simpleTracker; keeps the default config name, sampling on and batch mode off.
     */
    private UcpTracker(String traceId) {
        mTraceId = traceId;
    }

    public UcpTracker(BHRTaskConfigBase taskConfigBase) {
        this(taskConfigBase.shouldUploadTrackSampling());
        mIsBatchUpload = taskConfigBase.isBatchUpload();
        mConfigName = taskConfigBase.getConfigName();
        mUniqueTaskId = "";
    }

    /**
     * Copies settings but not the trace id, log list or general content; fork sets those itself.
     */
    private UcpTracker(UcpTracker parent) {
        mIsBatchUpload = parent.mIsBatchUpload;
        mConfigName = parent.mConfigName;
        mShouldUploadTrackSampling = parent.mShouldUploadTrackSampling;
        mUniqueTaskId = parent.mUniqueTaskId;
    }

    public static IUcpTracker simpleTracker(String traceId) {
        // An empty id gives the shared no-op tracker instead of one that keeps records.
        if (TextUtils.isEmpty(traceId)) {
            return TrackUtils.sEmptyTracer;
        }
        return new UcpTracker(traceId);
    }

    @Override
    public String getTraceId() {
        return mTraceId;
    }

    @Override
    public IUcpTracker addTrace(TrackerCode code, String group, String key, String event, JSONObject content, JSONObject debugInfo) {
        return addTrace(code, group, key, event, null, content, debugInfo);
    }

    @Override
    public IUcpTracker addTrace(TrackerCode code, String group, String key, String event, JSONObject content) {
        return addTrace(code, group, key, event, content, null);
    }

    @Override
    public IUcpTracker addTrace(TrackerCode code, String group, String key, String event) {
        return addTrace(code, group, key, event, null, null, null);
    }

    @Override
    public IUcpTracker addTrace(@NonNull LogEntity logEntity) {
        synchronized (this) {
            mLogList.add(logEntity);
        }
        // In a real-time debug session every record is flushed at once; otherwise batch mode holds
        // records until an INTERRUPT or ERROR arrives, and non-batch mode flushes each one.
        boolean mode = JsBridgeBehaviXConfig.isEnableRealTimeUtDebug() || PreviewHandler.isEnableRealTimeUtDebug();
        if (!mode && mIsBatchUpload) {
            // 发现异常立即提交
            if (logEntity.errCode == TrackerCode.INTERRUPT.value() || logEntity.errCode == TrackerCode.ERROR.value()) {
                commit();
            }
        } else {
            commit();
        }
        // Keeps lastValidPlanInfo equal to the latest validPlanInfo once one has been set.
        if (mGeneralContent != null) {
            Object planInfo = mGeneralContent.get("validPlanInfo");
            if (planInfo != null) {
                mGeneralContent.put("lastValidPlanInfo", planInfo);
            }
        }
        return this;
    }

    @Override
    public IUcpTracker addTrace(List<LogEntity> entityList) {
        if (entityList == null || entityList.isEmpty()) {
            return this;
        }
        // Bulk adds only queue; unlike the single-entity form they never trigger a commit.
        synchronized (this) {
            mLogList.addAll(entityList);
        }
        return this;
    }

    @Override
    public IUcpTracker addGeneralContent(String key, Object value) {
        if (mGeneralContent == null) {
            mGeneralContent = new ConcurrentHashMap<>();
        }
        mGeneralContent.put(key, value);
        return this;
    }

    @Override
    public IUcpTracker addGeneralContents(JSONObject data) {
        if (mGeneralContent == null) {
            mGeneralContent = new ConcurrentHashMap<>();
        }
        mGeneralContent.putAll(data);
        return this;
    }

    @Override
    public Map<String, Object> getGeneralContent() {
        // Returns the live map once it exists, so changes made through it show up in later
        // records.
        return mGeneralContent == null ? Collections.emptyMap() : mGeneralContent;
    }

    @Override
    public boolean enableSample() {
        return mShouldUploadTrackSampling;
    }

    @Override
    public void commit() {
        if (mLogList.isEmpty()) {
            return;
        }
        LogEntity[] entries;
        synchronized (this) {
            // Copying and clearing under the lock sends records added during this upload in the
            // next batch, so none is lost or sent twice.
            entries = mLogList.toArray(new LogEntity[0]);
            mLogList.clear();
        }
        JSONObject grayConfig = GrayConfig.a;
        String jsonString = entries == null ? "" : JSON.toJSONString(entries, SerializerFeature.DisableCircularReferenceDetect);
        String content = "UCPData=" + MarqueeAdapter2.a(jsonString);
        String id = getTraceId();
        String config = mConfigName;
        // A preview session also uploads the raw JSON through DebugUtil; otherwise the event goes
        // out only with sampling on or when needLog holds, while the TLog line below runs in every
        // case.
        if (PreviewHandler.isEnableRealTimeUtDebug()) {
            UtUtils.b(UtUtils.e(), "track", config, id, content);
            DebugUtil.uploadTrackToMTop("track", config, id, jsonString);
        } else if (mShouldUploadTrackSampling || TrackUtils.needLog()) {
            UtUtils.b(UtUtils.e(), "track", config, id, content);
        }
        TLog.loge("UCP", "UCP", config, id, content);
    }

    @NonNull
    @Override
    public IUcpTracker fork() {
        UcpTracker tracker = new UcpTracker(this);
        if (mGeneralContent != null) {
            tracker.mGeneralContent = new ConcurrentHashMap<>(mGeneralContent);
        }
        // Example: the third fork of trace 123 gets id 123_2; the parent's pending records are
        // flushed before the child is returned.
        tracker.mTraceId = mTraceId + "_" + mIndex;
        mIndex++;
        commit();
        return tracker;
    }

    @Override
    public IUcpTracker addTrace(TrackerCode code, String group, String key, String event, BHREvent bhrEvent, JSONObject content, JSONObject debugInfo) {
        TLog.loge("UcpTracker", mConfigName, String.valueOf(code), group, key, event);
        JSONObject contentObj = Utils.b(content);
        // General content is merged over the caller's content, so on a shared key the general
        // value wins, and configName always wins.
        contentObj.putAll(mGeneralContent == null ? Collections.emptyMap() : mGeneralContent);
        contentObj.put("configName", mConfigName);
        // ERROR traces in a known group are recorded under group and key joined by an underscore,
        // e.g. UCP_MatchTask, with the event as value.
        if (code == TrackerCode.ERROR && TrackConstants.GROUPS_NAMES.contains(group)) {
            // 记录异常
            String countKey = String.format("%s_%s", group, key);
            AppInitializer.putContent(GrayConfig.b(contentObj, "content"), countKey, event);
        }
        boolean mode = PreviewHandler.isEnableRealTimeUtDebug();
        if (mode || (TrackUtils.needLog() && mShouldUploadTrackSampling)) {
            JSONObject debugObj = null;
            // Debug data reaches the record only in debuggable builds; with an event, it is put
            // under "event" in a clone, so the object Utils.b returned stays unchanged.
            if (Debuggable.isDebug()) {
                if (bhrEvent != null) {
                    debugObj = (JSONObject) Utils.b(debugInfo).clone();
                    debugObj.put("event", bhrEvent);
                } else {
                    debugObj = debugInfo;
                }
            }
            addTrace(new LogEntity(group, key, code, event, contentObj, debugObj));
            if ((code == TrackerCode.INTERRUPT || code == TrackerCode.ERROR)
                    && !TextUtils.equals(key, TrackConstants.Step.MatchTask)
                    && TrackConstants.GROUPS_NAMES.contains(group)) {
            }
        }
        return this;
    }
}
