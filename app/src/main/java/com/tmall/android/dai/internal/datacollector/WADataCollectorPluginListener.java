/*
 * Turns each data-collector event, except the "acce" and "gyro" sub-types, into a UserTrackDO and
 * queues a compute task for every model whose Ut trigger matches it. onReceiveData builds the
 * record. handleTrigger picks the matching model names and advances each trigger's batch counter.
 * convertToEventMap flattens the record into the string map passed to addComputeTask. The batch
 * counters live in the trigger data objects held by the compute service, so they carry over from
 * one event to the next.
 */
package com.tmall.android.dai.internal.datacollector;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.mrt.utils.LogUtil;
import com.taobao.walle.datacollector.core.WADataCollectorData;
import com.taobao.walle.datacollector.core.WADataCollectorListener;
import com.tmall.android.dai.compute.DAIComputeService;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.adapter.AdapterBinder;
import com.tmall.android.dai.internal.compute.ComputeServiceImpl;
import com.tmall.android.dai.internal.usertrack.UserTrackDO;
import com.tmall.android.dai.internal.util.Util;
import com.tmall.android.dai.model.DAIModelTriggerType;
import com.tmall.android.dai.model.DAIModelTriggerUTBaseData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class WADataCollectorPluginListener implements WADataCollectorListener {

    static {
        Dog.watch(522, "com.tmall.android:dai");
    }

    @Override
    public void onReceiveData(WADataCollectorData wAdataCollectorData) {
        // Events with these sub-types are dropped before any work is done; subType must be
        // non-null, because equals is called on it.
        if (wAdataCollectorData.subType.equals("acce") || wAdataCollectorData
            .subType.equals("gyro")) {
            return;
        }
        // The cast to ComputeServiceImpl is needed to reach getTriggerModelEntities. A null or
        // empty set is turned into no tasks by handleTrigger.
        Set<ComputeServiceImpl.ModelTriggerEntityInner> modelTriggerEntityInners = ((ComputeServiceImpl) SdkContext.getInstance()
            .getModelComputeService()).getTriggerModelEntities(DAIModelTriggerType.Ut);
        UserTrackDO userTrackDO = new UserTrackDO();
        // Type and sub-type are joined with a dot, and convertToEventMap later keeps only the part
        // before the first dot: "sensor.light" gives page "sensor".
        userTrackDO.setPageName(wAdataCollectorData.type + "." + wAdataCollectorData.subType);
        userTrackDO.setEventId(-19999);
        if (wAdataCollectorData.dataDict != null && wAdataCollectorData.dataDict.get("arg1") != null) {
            userTrackDO.setArg1(wAdataCollectorData.dataDict.get("arg1").toString());
        }
        if (wAdataCollectorData.dataDict != null && wAdataCollectorData.dataDict.get("arg2") != null) {
            userTrackDO.setArg2(wAdataCollectorData.dataDict.get("arg2").toString());
        }
        // datetime becomes arg3, which convertToEventMap also reports as createTime.
        if (wAdataCollectorData.datetime != null) {
            userTrackDO.setArg3(wAdataCollectorData.datetime);
        }
        // Every non-null dataDict value is copied as a string into args, including arg1 and arg2.
        // An exception here only means setArgs is not called by this method; the event still goes
        // on.
        if (null != wAdataCollectorData.dataDict) {
            try {
                Map<String, String> args = new HashMap<>();
                for (Map.Entry<String, Object> entry : wAdataCollectorData.dataDict.entrySet()) {
                    Object value = entry.getValue();
                    if (value == null) continue;
                    String sValue = value.toString();
                    if (sValue != null) {
                        args.put(entry.getKey(), sValue);
                    }
                }
                userTrackDO.setArgs(args);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        // An exception anywhere in matching is logged and drops the whole event, so no model gets
        // a task for it.
        Set<String> modelTasks = null;
        try {
            modelTasks = handleTrigger(modelTriggerEntityInners, userTrackDO);
        } catch (Exception e) {
            LogUtil.e("WADataCollectorPlugin", e.toString());
        }
        if (modelTasks == null) {
            return;
        }
        // The map is rebuilt for each model, so each task receives its own instance.
        for (String modelName : modelTasks) {
            Map<String, String> utMap = convertToEventMap(userTrackDO);
            SdkContext.getInstance().getModelComputeService()
                .addComputeTask(modelName, (Map) utMap, DAIComputeService.TaskPriority.NORMAL, null);
        }
    }

    /**
     * Builds the task input: type "utext", page, eventId, arg1 to arg3 (empty when null), args as
     * comma-joined "key=value" pairs, ownerId when a user adapter is bound, auctionId,
     * pageStayTime, createTime and sessionId.
     */
    private Map<String, String> convertToEventMap(UserTrackDO userTrackDO) {
        Map<String, String> eventMap = new HashMap<String, String>();
        eventMap.put("type", "utext");
        if (!TextUtils.isEmpty(userTrackDO.getPageName())) {
            String[] split = userTrackDO.getPageName().split("\\.");
            if (split != null && split.length > 0) {
                eventMap.put("page", split[0]);
            } else {
                eventMap.put("page", "");
            }
        }
        eventMap.put("eventId", userTrackDO.getEventId() + "");
        eventMap.put("arg1", userTrackDO.getArg1() == null ? "" : userTrackDO.getArg1());
        eventMap.put("arg2", userTrackDO.getArg2() == null ? "" : userTrackDO.getArg2());
        eventMap.put("arg3", userTrackDO.getArg3() == null ? "" : userTrackDO.getArg3());
        Map<String, String> args = userTrackDO.getArgs();
        StringBuilder argsStr = new StringBuilder();
        if (args != null) {
            // Pair order follows HashMap iteration, so {a=1, b=2} can come out as "a=1,b=2" or
            // "b=2,a=1".
            for (Map.Entry<String, String> pair : args.entrySet()) {
                String key = pair.getKey();
                if (key != null) {
                    String value = args.get(key);
                    if (argsStr.length() > 0) {
                        argsStr.append(",");
                    }
                    argsStr.append(key).append("=");
                    if (value == null) {
                        argsStr.append("");
                    } else {
                        argsStr.append(value);
                    }
                }
            }
        }
        eventMap.put("args", argsStr.toString());
        if (AdapterBinder.getUserAdapter() != null) {
            String _ownerId = AdapterBinder.getUserAdapter().getUserId();
            eventMap.put("ownerId", _ownerId == null ? "" : _ownerId);
        }
        // 从args中携带的参数获取auctionId
        if (userTrackDO.getAuctionId() <= 0l) {
            userTrackDO.setAuctionId(Util.toLong(args.get("item_id"), 0L));
        }
        // An auctionId of 0 is reported as an empty string rather than "0".
        eventMap.put("auctionId", userTrackDO.getAuctionId() == 0l ? "" : (userTrackDO.getAuctionId() + ""));
        eventMap.put("pageStayTime", userTrackDO.getPageStayTime() + "");
        // createTime repeats arg3 through string concatenation, so a null arg3 becomes "null" here
        // while the arg3 entry itself becomes "".
        eventMap.put("createTime", userTrackDO.getArg3() + "");
        eventMap.put("sessionId", userTrackDO.getSesionId() != null ? userTrackDO.getSesionId() : "");
        return eventMap;
    }

    /**
     * Returns null when no triggers are registered; otherwise returns the names of the models
     * whose Ut trigger matches this record, which may be an empty set.
     */
    private Set<String> handleTrigger(Set<ComputeServiceImpl.ModelTriggerEntityInner> modelTriggerEntityInners, UserTrackDO userTrackDO) {
        if (null == modelTriggerEntityInners || modelTriggerEntityInners.isEmpty()) {
            return null;
        }
        // A HashSet, so a model listed in several matching entries is queued only once per event.
        Set<String> models = new HashSet<String>();
        for (ComputeServiceImpl.ModelTriggerEntityInner modelTriggerEntityInner : modelTriggerEntityInners) {
            if (null == modelTriggerEntityInner) {
                continue;
            }
            DAIModelTriggerUTBaseData triggerData = null;
            // Entries whose data is not DAIModelTriggerUTBaseData are skipped: the failed cast is
            // caught and triggerData stays null.
            try {
                triggerData = (DAIModelTriggerUTBaseData) modelTriggerEntityInner.data;
            } catch (Exception e) {
            }

            if (null != triggerData) {
                if (triggerData.matchModelTrigger(userTrackDO)) {
                    // With batch N > 1 a model fires only on every Nth match. The counter counts 1
                    // to N, then resets to 0 and adds the model, so batch 3 fires on the 3rd, 6th
                    // and 9th match.
                    if (triggerData.getBatch() > 1) {
                        triggerData.setCurrentBatchNum(triggerData.getCurrentBatchNum() + 1);
                        if (triggerData.getCurrentBatchNum() >= triggerData.getBatch()) {
                            triggerData.setCurrentBatchNum(0);
                            models.add(modelTriggerEntityInner.name);
                        }
                    } else {
                        models.add(modelTriggerEntityInner.name);
                    }
                }
            }
        }
        return models;
    }
}
