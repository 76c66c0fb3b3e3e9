/*
 * Keeps one manager per identifier, and inside each manager a map of open links keyed by trace id.
 * A link is opened with addStartNode or addStartNodeIfNotExist. It is enriched with
 * addNodeExtInfo, addNodeCountInfo and addNodeDimInfo, and addErrorNode marks it and reports it.
 * It is closed by addCompleteNode or clearMessageMonitor, which remove the map entry. Calls that
 * name a trace id not in the map do nothing beyond an occasional log line. reportError sends a
 * report without needing an open link. Every report carries the user id fetched when the manager
 * was created.
 */
package com.taobao.taobao.message.pelviren;

import android.os.SystemClock;

import com.taobao.message.account.AccountUtils;
import com.taobao.message.kit.provider.linkmonitor.moudle.CountInfo;
import com.taobao.message.kit.provider.linkmonitor.moudle.MonitorErrorInfo;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.taobao.message.pelviren.module.PelviRenInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/*
* 链路管理者
* */
public class PelviRenManager {
    private final static String TAG = "PelviRenManager";  //日志的tag
    /**
     * Entries leave this map only through addCompleteNode or clearMessageMonitor, so a link that
     * is never completed or cleared stays here.
     */
    private Map<String, PelviRenInfo> mMonitorInfoMap = new ConcurrentHashMap<>();   //映射全部的链路
    /**
     * Nothing removes managers from this map, so each identifier keeps its manager for the life of
     * the process.
     */
    private static Map<String, PelviRenManager> instanceMap = new ConcurrentHashMap(5); //映射全部链路管理者 5
    private String mIdentifier;
    private String mUserId;        //用户ID

    private PelviRenManager(String mIdentifier) {
        this.mIdentifier = mIdentifier;
        // The user id is read once, here, so a later account change under the same identifier is
        // not reflected in reports.
        mUserId = AccountUtils.getUserId(mIdentifier);
    }

    //获取链路管理者实例
    public static PelviRenManager getInstance(String identifier) {
        // The lookup runs without a lock and locks only on a miss. The second get inside the
        // class-wide lock stops two threads from each creating a manager for the same identifier.
        PelviRenManager pelviRenTask = instanceMap.get(identifier);
        if (pelviRenTask == null) {
            synchronized (PelviRenManager.class) {
                //双重检查
                pelviRenTask = instanceMap.get(identifier);
                if (pelviRenTask == null) {
                    pelviRenTask = new PelviRenManager(identifier);
                    instanceMap.put(identifier, pelviRenTask);
                }
            }
        }
        return pelviRenTask;
    }

    /*
    * 添加启动节点
    * traceId 每个节点都要有个编号，linkName#uuid
    * */
    public String addStartNode(String linkName, Map<String, Object> data, CountInfo countInfo) {
        PelviRenInfo pelviRenInfo = new PelviRenInfo();   //新建链路监听者信息类
        pelviRenInfo.setLinkName(linkName);   //连接名称
        String traceId = LinkTraceUtils.getTraceId(linkName);     //获取链路追踪ID
        pelviRenInfo.setTraceId(traceId);
        if (countInfo != null) {
            pelviRenInfo.setCountInfo(countInfo);
        } else {                                 //初始化服务衡量的数据
            // When no CountInfo is supplied, the link starts with the current uptime in
            // milliseconds and the value "none".
            pelviRenInfo.setCountInfo(new CountInfo(SystemClock.uptimeMillis(), "none"));
        }
        if (data != null && data.size() > 0) {
            pelviRenInfo.getLinkMap().putAll(data);  //添加额外的数据信息
        }
        // The random UUID inside the trace id means this put does not overwrite an existing link.
        mMonitorInfoMap.put(pelviRenInfo.getTraceId(), pelviRenInfo);
        return pelviRenInfo.getTraceId();
    }

    /*
    * 添加错误
    * */
    public void addErrorNode(String traceId, MonitorErrorInfo monitorErrorInfo) {
        if (TextUtils.isEmpty(traceId)) {
            MessageLog.e(TAG, "addErrorInfo  traceId is null  " + traceId);
            return;
        }
        PelviRenInfo pelviRenInfo = mMonitorInfoMap.get(traceId);
        if (pelviRenInfo == null) {
            MessageLog.e(TAG, "addErrorInfo monitorInfo is null  " + traceId);
            return;
        }
        pelviRenInfo.setState("error");    //设置链路状态
        pelviRenInfo.setMonitorErrorInfo(monitorErrorInfo);    //设置链路错误信息
        // monitorErrorInfo must be non-null. The link's extra data is sent as the report's ext
        // map, and a non-empty channel type is appended to the link name as the bizType.
        MonitorUtils.slsReport(pelviRenInfo.getLinkName(), monitorErrorInfo.getChannelType(), mUserId,
                monitorErrorInfo.getPointName(), monitorErrorInfo.getErrorCode(), monitorErrorInfo.getErrorInfo(), pelviRenInfo.getLinkMap());
    }

    //上报错误
    public void reportError(MonitorErrorInfo monitorErrorInfo, String bizType) {
        if (TextUtils.isEmpty(bizType)) {
            return;
        }
                // Unlike addErrorNode, this method touches no link state. It only requires a
                // non-empty bizType and a non-null monitorErrorInfo.
                MonitorUtils.slsReport(bizType, monitorErrorInfo.getChannelType(), mUserId,
                        monitorErrorInfo.getPointName(), monitorErrorInfo.getErrorCode(), monitorErrorInfo.getErrorInfo(), monitorErrorInfo.getExtMap());
    }

    /*  添加完成节点 （移除该链路，链路状态为错误时打印日志）
    */
    public void addCompleteNode(String traceId) {
        if (TextUtils.isEmpty(traceId)) {
            MessageLog.e(TAG, "addCompleteNode traceId is null  ");
            return;
        }
        PelviRenInfo pelviRenInfo = mMonitorInfoMap.get(traceId);
        if (pelviRenInfo == null) {
            MessageLog.e(TAG, "addErrorInfo monitorInfo is null  " + traceId);
            return;
        }
        // The entry is removed before the state check, so an errored link is still closed. The
        // error report itself was already sent by addErrorNode; here it is only logged.
        mMonitorInfoMap.remove(traceId); //清除
        if (TextUtils.equals(pelviRenInfo.getState(), "error")) { //报错
            MessageLog.e(TAG, " addCompleteNode  link  is error" + pelviRenInfo);
        }
    }

    /*
    * 不存在时添加启动节点，已存在时把数据合并到已有链路
    * */
    public synchronized String addStartNodeIfNotExist(String linkName, Map<String, Object> data, CountInfo countInfo) {
        // Matching is by substring, not equality. For example, linkName "chat" also matches a link
        // opened as "groupchat#…".
        if (containsKey(linkName)) {
            List<String> keyList = new ArrayList(mMonitorInfoMap.keySet());
            PelviRenInfo monitorInfo = null;
            for (int i = 0; i < keyList.size(); i++) {
                // "First" means first in ConcurrentHashMap key order, which is unspecified, so
                // this is not necessarily the oldest matching link.
                if (keyList.get(i).contains(linkName)) { //取第一个匹配的链路
                    monitorInfo = mMonitorInfoMap.get(keyList.get(i));
                    break;
                }
            }
            if (monitorInfo != null) {
                if (data != null && data.size() > 0) {  //把数据递进去
                    monitorInfo.getLinkMap().putAll(data);
                }
                // Only the count and dimension maps are merged. The start time and other fields of
                // the supplied CountInfo are dropped when a link already exists.
                if (countInfo != null) {
                    if (countInfo.getCountMap() != null && countInfo.getCountMap().size() > 0) {
                        monitorInfo.getCountInfo().getCountMap().putAll(countInfo.getCountMap());
                    }
                    if (countInfo.getDimensMap() != null && countInfo.getDimensMap().size() > 0) {
                        monitorInfo.getCountInfo().getDimensMap().putAll(countInfo.getDimensMap());
                    }
                }
            }
            return monitorInfo.getTraceId();
        } else {
            return addStartNode(linkName, data, countInfo);
        }

    }


    //添加节点额外信息
    public void addNodeExtInfo(String traceId, Map<String, Object> data) {
        if (TextUtils.isEmpty(traceId)) {
            return;
        }
        PelviRenInfo monitorInfo = mMonitorInfoMap.get(traceId);
        if (monitorInfo != null && data != null && data.size() > 0) {
            // Entries with a null value or an empty key are skipped. An existing key is
            // overwritten.
            for (String key : data.keySet()) {
                Object valueObj = data.get(key);
                if (valueObj != null && !TextUtils.isEmpty(key)) {
                    monitorInfo.getLinkMap().put(key, valueObj);
                }
            }
        }
    }

    //添加节点计数信息
    public void addNodeCountInfo(String traceId, String key, long value) {
        if (TextUtils.isEmpty(traceId)) {
            return;
        }

        PelviRenInfo monitorInfo = mMonitorInfoMap.get(traceId);
        if (monitorInfo != null) {
            if (!TextUtils.isEmpty(key)) {
                // The value replaces any earlier count under the same key rather than adding to
                // it. For example, putting 3 and then 5 leaves 5.
                monitorInfo.getCountInfo().getCountMap().put(key, value);
            }
        }
    }

    //添加节点维度信息
    public void addNodeDimInfo(String traceId, String key, String value) {
        if (TextUtils.isEmpty(traceId)) {
            return;
        }
        PelviRenInfo monitorInfo = mMonitorInfoMap.get(traceId);
        if (monitorInfo != null) {
            // Both key and value must be non-empty, so an empty dimension value is never stored.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                monitorInfo.getCountInfo().getDimensMap().put(key, value);
            }
        }
    }

    private boolean containsKey(String key) {
        List<String> keyList = new ArrayList(mMonitorInfoMap.keySet());
        for (int i = 0; i < keyList.size(); i++) {
            // String.contains returns true for an empty key, so "" matches whenever the map has at
            // least one link.
            if (keyList.get(i).contains(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 清除掉消息监听信息
     *
     * @param linkModuleList 要清除的链路模块名列表
     */
    public void clearMessageMonitor(List<String> linkModuleList) {
        if(linkModuleList == null || linkModuleList.size() ==0){
            return;
        }
        if(mMonitorInfoMap.size() == 0){
            return;
        }
        // The keys are copied before the loop so that entries can be removed while iterating. A
        // module matches anywhere in the trace id, including the UUID part.
        List<String> keyList = new ArrayList<>(mMonitorInfoMap.keySet());
        for (int i = 0; i <keyList.size(); i++) {
                String traceId = keyList.get(i);
                for(String module:linkModuleList){
                    if(traceId.contains(module)){
                        // When several modules match the same trace id, the repeated remove is
                        // harmless, because removing an absent key changes nothing.
                        mMonitorInfoMap.remove(keyList.get(i)) ;//在容器中剔除掉
                    }
                }
            }
        }
    }
