/*
 * Records one timed monitoring event as a string map. Each constructor runs init, which stores the
 * stage, the target, an optional message, the boot-relative time and a wall-clock timestamp
 * derived from that time. The setters later add the id, lifecycle id, thread info and duration to
 * the previous stage as further entries, while a name, a span detail and a data-track flag are
 * kept in plain fields. Every method except toDetail first checks the static $surgeonFlag through
 * InstrumentAPI.support with its own string key. When that check passes, the method hands its
 * arguments to surgeon$dispatch and returns that result instead of running its body.
 */
package com.alibaba.wireless.performance.monitor;

import android.os.SystemClock;
import android.text.TextUtils;

import app.monitor2.StageDetail;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;

/**
 * Map keys used here are timestamp, millisecondSinceBoot, stage, target, msg, id, lifecycleId,
 * threadName and durationToLastStage; every value is a string, so numbers are stored as decimal
 * text.
 */
public class Stage extends HashMap<String,String> {
    // 运行时补丁分发标记
    private static transient ISurgeon $surgeonFlag;
    /**
     * Starts true, so only the constructors taking isDataTrack can turn it off; no setter changes
     * it afterwards.
     */
    private boolean isNeedDataTrack = true;
    /**
     * Stays null unless a span constructor or setSpanInfo supplies one; a null SpanInfo also
     * yields null through toDetail.
     */
    private StageDetail spanInfo = null;
    /**
     * Held outside the map, so it is not one of the entries; only setName changes it.
     */
    private String name = "";

    /**
     * 放入基础信息
     * @param stage 阶段名
     * @param target 打点归属的对象
     * @param msg 信息内容
     */
    public Stage(String stage, String target, String msg){
        // Captures the uptime now, so the derived timestamp is effectively the current wall-clock
        // time.
        init(SystemClock.uptimeMillis(), stage, target, msg);
    }

    public Stage(String stage, String target, String msg, boolean isDataTrack) {
        init(SystemClock.uptimeMillis(), stage, target, msg);
        this.isNeedDataTrack = isDataTrack;
    }

    /**
     * Takes an explicit uptime for an event that happened earlier; init back-dates the wall-clock
     * timestamp by how long ago that was.
     */
    public Stage(long time, String stage, String target, String msg, boolean isDataTrack) {
        init(time, stage, target, msg);
        this.isNeedDataTrack = isDataTrack;
    }

    public Stage(String stage, String target, String msg, StageDetail spanInfo) {
        init(SystemClock.uptimeMillis(), stage, target, msg);
        this.spanInfo = spanInfo;
    }

    public Stage(String stage, String target, String msg, boolean isDataTrack, StageDetail spanInfo) {
        init(SystemClock.uptimeMillis(), stage, target, msg);
        this.isNeedDataTrack = isDataTrack;
        this.spanInfo = spanInfo;
    }

    public Stage(long time, String stage, String target, String msg, boolean isDataTrack, StageDetail spanInfo) {
        init(time, stage, target, msg);
        this.isNeedDataTrack = isDataTrack;
        this.spanInfo = spanInfo;
    }

    /**
     * Converts the SpanInfo through toDetail and delegates, so a null SpanInfo behaves like a
     * stage without span detail.
     */
    public Stage(String stage, String target, String msg, SpanInfo spanInfo) {
        this(stage, target, msg, toDetail(spanInfo));
    }

    public Stage(String stage, String target, String msg, boolean isDataTrack, SpanInfo spanInfo) {
        this(stage, target, msg, isDataTrack, toDetail(spanInfo));
    }

    public Stage(long time, String stage, String target, String msg, boolean isDataTrack, SpanInfo spanInfo) {
        this(time, stage, target, msg, isDataTrack, toDetail(spanInfo));
    }

    /**
     * The same span told in the monitor's own terms: module as key, parent span as detail, the
     * finish flag as succeeded and the start flag as started, with its finish status.
     */
    private static StageDetail toDetail(SpanInfo spanInfo) {
        if (spanInfo == null) {
            return null;
        }
        StageDetail detail = new StageDetail(spanInfo.getModuleName(), spanInfo.getParentSpanName(),
                spanInfo.isFinishTag(), spanInfo.isStartTag());
        detail.status = spanInfo.getFinishStatus();
        return detail;
    }

    private void init(long nowTime, String stage, String target, String msg) {
        ISurgeon surgeon = $surgeonFlag;
        // When the dispatcher takes over, none of the entries below are written, so the getters
        // may find them missing.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, nowTime, stage, target, msg});
            return;
        }
        // Wall clock minus the time elapsed since nowTime: with a wall clock of 1,000,000 ms,
        // uptime of 5,000 ms and nowTime of 4,200 ms, the result is 999,200, the wall time of the
        // event.
        put("timestamp", String.valueOf(System.currentTimeMillis() - (SystemClock.uptimeMillis() - nowTime)));
        put("millisecondSinceBoot", String.valueOf(nowTime));
        put("stage", stage);
        put("target", target);
        // A null or empty message leaves no msg key at all, so get("msg") returns null rather than
        // an empty string.
        if (!TextUtils.isEmpty(msg)) {
            put("msg", msg);
        }
    }

    public String getLifecycleId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        // Null until setLifecycleId has stored a value.
        return get("lifecycleId");
    }

    public long getMillisecondSinceBoot(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Long) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        // init always writes this entry, so parsing succeeds unless the entry was removed or
        // overwritten through the map API; a missing entry makes parseLong throw
        // NumberFormatException.
        String time = get("millisecondSinceBoot");
        return Long.parseLong(time);
    }

    public String getName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (String) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        return name;
    }

    public StageDetail getSpanInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (StageDetail) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return spanInfo;
    }

    public String getStage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (String) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return get("stage");
    }

    public String getTarget() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return get("target");
    }

    public String getThreadName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return get("threadName");
    }

    public boolean isNeedDataTrack() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (Boolean) surgeon.surgeon$dispatch("16", new Object[]{this});
        }
        return isNeedDataTrack;
    }

    public void setDurationToLastStage(long duration){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, duration});
            return;
        }
        // Stored as decimal text, so 350 becomes "350".
        put("durationToLastStage", String.valueOf(duration));
    }

    public void setId(String id){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, id});
            return;
        }
        put("id", id);
    }

    public void setLifecycleId(String lifecycle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, lifecycle});
            return;
        }
        put("lifecycleId", lifecycle);
    }

    public void setMsg(String msg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, msg});
            return;
        }
        // Unlike init, this stores the value even when it is null or empty, replacing any earlier
        // msg.
        put("msg", msg);
    }

    public void setName(String name) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    public void setSpanInfo(StageDetail spanInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, spanInfo});
            return;
        }
        this.spanInfo = spanInfo;
    }

    public void setThreadInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this});
            return;
        }
        Thread thread = Thread.currentThread();
        // Formats the value as name@id@state; because the thread inspects itself, the state reads
        // RUNNABLE, so a thread named worker with id 42 gives worker@42@RUNNABLE.
        put("threadName", "" + thread.getName() + '@' + thread.getId() + '@' + thread.getState());
    }

    @Override
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (String) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        // Stage and target are read through their getters, which can themselves be dispatched, and
        // then the whole object is serialized with fastjson for the all part.
        return "stage: " + getStage() + "\ntarget: " + getTarget() + "\nall: " + JSON.toJSONString(this);
    }
}
