/*
 * Turns each stage of a page load into an AlarmArg record and sends it as JSON through the
 * engine's monitor adapter, under the business module given to setUp. A network or mock request
 * start replaces the shared networkInfo, which later parse, floor and template records copy. A
 * render start replaces the calculater, which floor successes feed until it reports render
 * success. Durations come from processTimeStamp: a COMMIT record stores the start time for its
 * identify id, and a later record with any other status and that id gets the elapsed milliseconds.
 * setUp must run before any commit, since it creates that map.
 */
package com.alibaba.android.halo.base.monitor;

import android.util.Log;

import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.log.HaloLog;
import com.alibaba.android.halo.base.monitor.FloorType.FloorTypeDef;
import com.alibaba.android.halo.base.monitor.NetworkType.NetworkTypeDef;
import com.alibaba.android.halo.base.track.HaloBusinessInfo;
import com.alibaba.android.halo.base.utils.HaloExceptionUtil;
import com.alibaba.fastjson.JSON;

import java.util.HashMap;

public class AlarmMonitor {
    private static final String TAG = "AlarmMonitor";

    public static final String MODULE = "halo-trade-sdk";
    public static final String MONITOR_POINT_PERFORMANCE = "performance";
    public static final String MONITOR_POINT_PROCESS = "process";
    public static final String MONITOR_POINT_EXCEPTION = "exception";
    public static final String MONITOR_POINT_OTHERS = "others";

    /**
     * Eager single instance returned by getInstance; the implicit constructor is still public, so
     * other monitors can be made with new.
     */
    private static final AlarmMonitor sInstance = new AlarmMonitor();

    private HaloEngine haloEngine;
    private HaloBusinessInfo haloBusinessInfo;
    /**
     * Start time per identify id; a newer COMMIT overwrites an entry and none are removed, so a
     * second success for the same id is measured from the same start.
     */
    private HashMap<String, Long> processTimeStamp;
    /**
     * Context of the request in progress; null until commitNetworkRequestStart or
     * commitMockRequest runs, and the parse methods dereference it without a check.
     */
    private NetworkInfo networkInfo;
    /**
     * Made anew by each commitRenderStart and null before the first one, which is why floor
     * success checks it.
     */
    private ComponentRenderCalculater calculater;

    public void setUp(HaloEngine haloEngine, HaloBusinessInfo haloBusinessInfo) {
        this.haloEngine = haloEngine;
        this.haloBusinessInfo = haloBusinessInfo;
        processTimeStamp = new HashMap<>();
    }

    public void commitException(Exception exception) {
        // Exceptions go to the exception point, named by simple class name with the stack trace as
        // description; COMMIT status means they only store a start time and carry no duration.
        AlarmArg alarmArg = new AlarmArg("exception", "local", ArgStatus.COMMIT, exception.getClass().getSimpleName());
        alarmArg.setDescription(HaloExceptionUtil.getStackTrace(exception));
        commit(MONITOR_POINT_EXCEPTION, alarmArg);
    }

    public void commitNetworkRequestStart(String showComponentMode, @NetworkTypeDef String processName) {
        AlarmArg alarmArg = new AlarmArg("network-request", processName, ArgStatus.COMMIT, "");
        // progressStart runs before the arg takes networkInfo, so the record carries this
        // request's context and session rather than the previous one's.
        progressStart(showComponentMode, processName);
        // Also sends the page-level performance start and makes a fresh calculater for this
        // request.
        commitRenderStart(showComponentMode);
        alarmArg.setNetworkInfo(networkInfo);

        commit(alarmArg);
        HaloLog.i("网络请求", "网络请求开始", JSON.toJSONString(alarmArg));
    }

    public void commitMockRequest(String showComponentMode) {
        // Sets up context and session for mock data but sends no request or render-start record,
        // so the calculater stays as the last render start left it.
        progressStart(showComponentMode, "mock");
        HaloLog.i("网络请求", "mock请求开始");
    }

    private void progressStart(String showComponentMode, @NetworkTypeDef String processName) {
        // Each request start gets new context and a new log session id, so later records group
        // under this request.
        networkInfo = new NetworkInfo(showComponentMode, processName);
        HaloLog.initSessionId();
    }

    public void commitNetworkRequestSuccess(String tag, @NetworkTypeDef String processName, String url) {
        AlarmArg alarmArg = new AlarmArg("network-request", processName, ArgStatus.SUCCESS, "");
        alarmArg.setNetworkInfo(networkInfo, url);
        commit(alarmArg);
        HaloLog.i("网络请求", "网络请求成功", JSON.toJSONString(alarmArg));
    }

    public void commitNetworkRequestFailed(String tag, @NetworkTypeDef String processName, String url, String code, String errorMessage) {
        // Description joins code and message with a bar; for example, code 500 and message timeout
        // give 500|timeout.
        AlarmArg alarmArg = new AlarmArg("network-request", processName, ArgStatus.FAILURE, code + "|" + errorMessage);
        alarmArg.setNetworkInfo(networkInfo, url);
        commit(alarmArg);
        HaloLog.e("网络请求", "网络请求失败", JSON.toJSONString(alarmArg));
    }

    public final void commitUltronParseStart() {
        // The request mode stored in networkInfo takes the process slot and the API name the last
        // one; a request start must have set networkInfo first.
        AlarmArg alarmArg = new AlarmArg("ultron-protocol-parse", networkInfo.getCurrentNetworkType(), ArgStatus.COMMIT, networkInfo.getApiName());
        alarmArg.setNetworkInfo(networkInfo);
        commit(alarmArg);
        HaloLog.i("协议解析", "协议解析开始");
    }

    public final void commitUltronParseSuccess() {
        AlarmArg alarmArg = new AlarmArg("ultron-protocol-parse", networkInfo.getCurrentNetworkType(), ArgStatus.SUCCESS, networkInfo.getApiName());
        alarmArg.setNetworkInfo(networkInfo);
        commit(alarmArg);
        HaloLog.i("协议解析", "协议解析成功", JSON.toJSONString(alarmArg));
    }

    public void commitDx(String identifier, String tag, String statue) {
        // statue fills the slot the other methods fill with ArgStatus values, so ArgStatus.COMMIT
        // stores a start time and any other value is timed against it.
        AlarmArg alarmArg = new AlarmArg("halo-primitive-process", identifier, statue, tag);
        commit(alarmArg);
    }

    public final void commitFloorRenderStart(@FloorTypeDef String floorType, String floorId) {
        // The floor id appears on both sides of the type; for example, id f1 of type native gives
        // f1|native|f1, built the same way for start, success and failure.
        AlarmArg alarmArg = new AlarmArg("floor-render", floorId + "|" + floorType + "|" + floorId, ArgStatus.COMMIT, "");
        alarmArg.setNetworkInfo(networkInfo);
        commit(alarmArg);
        HaloLog.i("组件渲染", "组件渲染开始", JSON.toJSONString(alarmArg));
    }

    public final void commitFloorRenderSuccess(@FloorTypeDef String floorType, String floorId) {
        AlarmArg alarmArg = new AlarmArg("floor-render", floorId + "|" + floorType + "|" + floorId, ArgStatus.SUCCESS, "");
        alarmArg.setNetworkInfo(networkInfo);
        // Each floor success restarts the calculater's quiet-period count; it is skipped until a
        // render start has run.
        if (calculater != null) {
            calculater.postRenderSuccess(AlarmMonitor.this);
        }
        commit(alarmArg);
        HaloLog.i("组件渲染", "组件渲染成功", JSON.toJSONString(alarmArg));
    }

    public final void commitFloorRenderFailed(@FloorTypeDef String floorType, String floorId, String errorMessage) {
        AlarmArg alarmArg = new AlarmArg("floor-render", floorId + "|" + floorType + "|" + floorId, ArgStatus.FAILURE, errorMessage);
        alarmArg.setNetworkInfo(networkInfo);
        commit(alarmArg);
        HaloLog.e("组件渲染", "组件渲染失败", JSON.toJSONString(alarmArg));
    }

    public void commitTemplateDownloadStart(String templateName) {
        // Template downloads are always tagged with the pelrito floor type.
        AlarmArg alarmArg = new AlarmArg("template-download", FloorType.PELRITO + "|" + templateName, ArgStatus.COMMIT, "");
        alarmArg.setNetworkInfo(networkInfo);
        commit(alarmArg);
        HaloLog.i("模板下载", "下载开始", JSON.toJSONString(alarmArg));
    }

    public final void commitTemplateDownloadSuccess(String templateName) {
        AlarmArg alarmArg = new AlarmArg("template-download", FloorType.PELRITO + "|" + templateName, ArgStatus.SUCCESS, "");
        alarmArg.setNetworkInfo(networkInfo);
        commit(alarmArg);
        HaloLog.i("模板下载", "下载成功", JSON.toJSONString(alarmArg));
    }

    public final void commitTemplateDownloadFailed(String templateName) {
        AlarmArg alarmArg = new AlarmArg("template-download", FloorType.PELRITO + "|" + templateName, ArgStatus.FAILURE, "");
        alarmArg.setNetworkInfo(networkInfo);
        commit(alarmArg);
        HaloLog.e("模板下载", "下载失败", JSON.toJSONString(alarmArg));
    }

    public void commitPageAppear() {
        AlarmArg alarmArg = new AlarmArg("page-action", "page-appear", ArgStatus.COMMIT, "");
        // Page actions go to the others point as bare COMMIT records, which only store start
        // times.
        commit(MONITOR_POINT_OTHERS, alarmArg);
    }

    public void commitPageDisAppear() {
        AlarmArg alarmArg = new AlarmArg("page-action", "page-disappear", ArgStatus.COMMIT, "");
        commit(MONITOR_POINT_OTHERS, alarmArg);
    }

    public void commitRenderStart(String showComponentMode) {
        // Replaces any earlier calculater, so floor successes after this count toward the new
        // render only.
        calculater = new ComponentRenderCalculater();
        String statue = "";
        // A switch on a null String throws NullPointerException; SUBMIT or any other mode leaves
        // the name empty.
        switch (showComponentMode) {
            case NetworkType.RENDER:
                statue = "page-render";
                break;
            case NetworkType.ASYNC:
                statue = "async-interaction";
                break;
            default:
                break;
        }
        AlarmArg alarmArg = new AlarmArg(statue, "", ArgStatus.COMMIT, "");
        commit(MONITOR_POINT_PERFORMANCE, alarmArg);
    }

    public void commitRenderSuccess() {
        // Called from the calculater's timer thread; without request context there is no mode to
        // name the record, so nothing is sent.
        if (networkInfo == null) {
            return;
        }
        // Uses the mode from the last request start, so render gives page-render, the same name
        // commitRenderStart chose for that mode.
        String showComponentMode = networkInfo.getCurrentNetworkType();
        String statue = "";
        switch (showComponentMode) {
            case NetworkType.RENDER:
                statue = "page-render";
                break;
            case NetworkType.ASYNC:
                statue = "async-interaction";
                break;
            default:
                break;
        }
        AlarmArg alarmArg = new AlarmArg(statue, "", ArgStatus.SUCCESS, "");
        commit(MONITOR_POINT_PERFORMANCE, alarmArg);
    }

    /**
     * The monitor shared by code that has no engine of its own (PerfTimeProvider); it sends nothing
     * until setUp gives it an engine.
     */
    public static AlarmMonitor getInstance() {
        return sInstance;
    }

    /**
     * A page reached a stage (status) duration ms after its start; pageType is "biz" or "platform".
     * The duration is given, so it is sent as it is, to the performance point.
     */
    public void commitPagePerformance(String page, String pageType, int status, long duration) {
        AlarmArg alarmArg = new AlarmArg("page-performance", pageType, ArgStatus.SUCCESS, String.valueOf(status));
        alarmArg.setDescription(page);
        alarmArg.setDuration(duration);
        // Unlike commit, this never touches processTimeStamp, but it still needs setUp for the
        // business info and engine.
        if (haloBusinessInfo == null) {
            HaloLog.d(TAG, "页面埋点未初始化");
            return;
        }
        alarmArg.setTrackModel(haloBusinessInfo);
        haloEngine.getGlobalConfig().getMonitorAdapter().commitSuccess(haloBusinessInfo.getModule(), MONITOR_POINT_PERFORMANCE, JSON.toJSONString(alarmArg));
    }

    public void commit(AlarmArg alarmArg) {
        commit(MONITOR_POINT_PROCESS, alarmArg);
    }

    public void commit(String monitorPoint, AlarmArg alarmArg) {
        // Timing runs before the business-info check, so start stamps are stored even when nothing
        // is sent.
        calculateDuration(alarmArg);
        if (haloBusinessInfo == null) {
            HaloLog.d(TAG, "页面埋点未初始化");
            return;
        }
        // Business info is attached just before serialising, and its module, not MODULE, names the
        // alarm.
        alarmArg.setTrackModel(haloBusinessInfo);
        Log.d(TAG, "commit: " + JSON.toJSONString(alarmArg));
        haloEngine.getGlobalConfig().getMonitorAdapter().commitSuccess(haloBusinessInfo.getModule(), monitorPoint, JSON.toJSONString(alarmArg));
    }

    private void calculateDuration(AlarmArg alarmArg) {
        if (alarmArg.getStatus().equals(ArgStatus.COMMIT)) {
            processTimeStamp.put(alarmArg.getIdentifyId(), System.currentTimeMillis());
        } else {
            // A missing or zero start gives duration 0; otherwise now minus start, so a start
            // stored at 1000 and a success at 1250 give 250.
            if (!processTimeStamp.containsKey(alarmArg.getIdentifyId())
                    || processTimeStamp.get(alarmArg.getIdentifyId()) == 0) {
                alarmArg.setDuration(0L);
            } else {
                try {
                    alarmArg.setDuration(System.currentTimeMillis() - processTimeStamp.get(alarmArg.getIdentifyId()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
