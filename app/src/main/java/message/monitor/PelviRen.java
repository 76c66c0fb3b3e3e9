/*
 * Links monitoring traces to an account. One PelviRen per account type holds its open traces,
 * keyed by trace id. startTrace or getOrStartTrace creates a PelviRenInfo and returns an id of the
 * form "name#uuid". Callers pass that id to addCount, addDimensions and addErrorInfo to add data,
 * and addErrorInfo sends the trace's name and extra map to MonitorUtils. removeTraces drops traces
 * whose ids contain any of the given fragments.
 */
package message.monitor;

import android.os.SystemClock;

import com.taobao.message.account.AccountUtils;
import com.taobao.message.kit.provider.linkmonitor.moudle.CountInfo;
import com.taobao.message.kit.provider.linkmonitor.moudle.MonitorErrorInfo;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;

import pelviren.PelviRenInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 链路监控：按账号维护追踪信息并上报错误
 */

public final class PelviRen {

    /**
     * Initial capacity of 5; entries are added by getInstance and are never removed here.
     */
    public static final ConcurrentHashMap<String, PelviRen> INSTANCES = new ConcurrentHashMap<>(5);//按账号缓存的实例
    /**
     * Keyed by traceId ("traceName#uuid"), so lookups need the full id returned by startTrace.
     */
    public final ConcurrentHashMap<String, PelviRenInfo> traces = new ConcurrentHashMap<>();//追踪的集合
    /**
     * Resolved once when the instance is built, so later account changes are not picked up by an
     * instance that already exists.
     */
    public final String userId;

    /**
     * Double-checked creation: the unlocked get is the fast path, and the second get inside the
     * class lock stops two threads from both building an instance for the same account type.
     */
    public static PelviRen getInstance(String accountType) {
        PelviRen instance = INSTANCES.get(accountType);
        if (instance == null) {
            synchronized (PelviRen.class) {
                instance = INSTANCES.get(accountType);
                if (instance == null) {
                    instance = new PelviRen(accountType);
                    INSTANCES.put(accountType, instance);
                }
            }
        }
        return instance;
    }

    public PelviRen(String accountType) {
        userId = AccountUtils.getUserId(accountType);
    }

    /**
     * 追踪异步流程下的埋点，收集信息
     *
     * @param errorInfo 错误信息
     * @param traceKey  唯一识别码
     */
    public final void addErrorInfo(final MonitorErrorInfo errorInfo, String traceKey) {
        // Only traces that are still open are marked; an unknown or removed key is logged and
        // nothing is reported.
        if (TextUtils.isEmpty(traceKey)) {
            MessageLog.e("PelviRenManager", "addErrorInfo  traceId is null  " + traceKey);
            return;
        }
        PelviRenInfo monitorInfo = traces.get(traceKey);
        if (monitorInfo == null) {
            MessageLog.e("PelviRenManager", "addErrorInfo monitorInfo is null  " + traceKey);
            return;
        }
        monitorInfo.state = "error";
        monitorInfo.errorInfo = errorInfo;
        //上报错误信息
        MonitorUtils.reportToSls(monitorInfo.traceName, errorInfo.getChannelType(), userId
                , errorInfo.getPointName(), errorInfo.getErrorCode(), errorInfo.getErrorInfo(), monitorInfo.extMap);
    }

    /**
     * Needs no stored trace: the traceKey itself becomes the module name, and the error's own ext
     * map is sent.
     */
    public final void reportError(MonitorErrorInfo monitorErrorInfo, String traceKey) {
        if (TextUtils.isEmpty(traceKey)) {
            return;
        }
        MonitorUtils.reportToSls(traceKey, monitorErrorInfo.getChannelType(), userId
                , monitorErrorInfo.getPointName(), monitorErrorInfo.getErrorCode(), monitorErrorInfo.getErrorInfo(), monitorErrorInfo.getExtMap());
    }

    /**
     * 追踪流程中性能统计指标
     *
     * @param countCode 统计指标
     * @param traceKey  唯一识别码
     */
    public final void addCount(long countCode, String traceKey, String item) {
        if (TextUtils.isEmpty(traceKey)) {
            return;
        }
        PelviRenInfo monitorInfo = traces.get(traceKey);
        if (monitorInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(item)) {
            return;
        }
        // Keyed by item, so a second count for the same item overwrites the first.
        monitorInfo.countInfo.getCountMap().put(item, countCode);
    }

    //添加扩展信息
    public final void addDimensions(String traceKey, Map<String, Object> dimensionsMap) {
        if (TextUtils.isEmpty(traceKey)) {
            return;
        }
        PelviRenInfo monitorInfo = traces.get(traceKey);
        if (monitorInfo == null) {
            return;
        }
        // Null or empty input is ignored, and entries with a null value or an empty key are
        // skipped one by one.
        if (dimensionsMap == null || dimensionsMap.size() <= 0) {
            return;
        }
        Set<String> keys = dimensionsMap.keySet();
        for (String key : keys) {
            Object value = dimensionsMap.get(key);
            if (value == null || TextUtils.isEmpty(key)) {
                continue;
            }
            monitorInfo.extMap.put(key, value);
        }
    }


    /**
     * 开始追踪流程,获取唯一识别码
     *
     * @param traceName        追踪流程名称
     * @param CountMap         额外参数的Map
     * @param startAndDimenMap 指标
     */
    public final String startTrace(String traceName, Map<String, Object> CountMap, CountInfo startAndDimenMap) {
        PelviRenInfo monitorInfo = new PelviRenInfo();
        monitorInfo.traceName = traceName;
        ConcurrentHashMap<String, String> sessionMap = SessionRegistry.sessionMap;
        // The random UUID suffix keeps ids unique when the same traceName is started more than
        // once.
        monitorInfo.traceId = traceName + "#" + UUID.randomUUID().toString();
        if (startAndDimenMap != null) {
            monitorInfo.countInfo = startAndDimenMap;
        } else {
            // With no CountInfo given, the start time comes from uptimeMillis, which does not
            // change when the wall clock is changed.
            monitorInfo.countInfo = new CountInfo(SystemClock.uptimeMillis(), "none");
        }
        if (CountMap != null && CountMap.size() > 0) {
            monitorInfo.extMap.putAll(CountMap);
        }
        traces.put(monitorInfo.traceId, monitorInfo);
        return monitorInfo.traceId;
    }

    /**
     * Looks for an existing trace whose id contains traceName as a substring, so "chat" also
     * matches an id such as "chatList#…". The first match in key order gets the extra and count
     * maps merged into it, and its id is returned; otherwise a new trace is started.
     */
    public final synchronized String getOrStartTrace(String traceName, Map<String, Object> extMap, CountInfo startMap) {
        final List<String> logKeys = new ArrayList<String>(traces.keySet());
        boolean isIncludeUUID = false;
        for (int i = 0, size = logKeys.size(); i < size; i++) {
            String traceId = logKeys.get(i);
            if (traceId.contains(traceName)) {
                isIncludeUUID = true;
                break;
            }
        }
        if (!isIncludeUUID) {
            return startTrace(traceName, extMap, startMap);
        }
        // The keys are copied a second time, and if the matched trace was removed in the meantime,
        // traceInfo stays null and a new trace is started below.
        PelviRenInfo traceInfo = null;
        List<String> logKeys1 = new ArrayList<String>(traces.keySet());
        for (int i = 0, size = logKeys1.size(); i < size; i++) {
            String traceId = logKeys1.get(i);
            if (traceId.contains(traceName)) {
                traceInfo = traces.get(logKeys1.get(i));
                if (traceInfo != null) {
                    if (extMap != null && extMap.size() > 0) {
                        traceInfo.extMap.putAll(extMap);
                    }
                    if (startMap != null) {
                        if (startMap.getCountMap() != null && startMap.getCountMap().size() > 0) {
                            traceInfo.countInfo.getCountMap().putAll(startMap.getCountMap());
                        }
                        if (startMap.getDimensMap() != null && startMap.getDimensMap().size() > 0) {
                            traceInfo.countInfo.getDimensMap().putAll(startMap.getDimensMap());
                        }
                    }
                }
                break;
            }
        }
        if (traceInfo == null) {
            return startTrace(traceName, extMap, startMap);
        }
        return traceInfo.traceId;
    }


    /**
     * 移除无效的追踪信息
     *
     * @param logKeys 需要移除的跟踪信息id
     */
    public final void removeTraces(final List<String> logKeys) {
        // Uses the same substring match: passing "login" removes "login#uuid" and also any id that
        // merely contains "login".
        if (logKeys == null || logKeys.size() == 0 || traces.size() == 0) {
            return;
        }
        // Iterating a copy of the keys keeps the removals below apart from the key set being
        // walked.
        final List<String> keys = new ArrayList<String>(traces.keySet());
        for (int i = 0, size = keys.size(); i < size; i++) {
            String traceId = keys.get(i);
            for (String id : logKeys) {
                if (traceId.contains(id)) {
                    traces.remove(traceId);
                }
            }
        }
    }

}
