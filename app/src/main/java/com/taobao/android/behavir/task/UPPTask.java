/*
 * Runs a python task and turns its result into a JS notification. start proceeds only when
 * isSatisfy passes, and prepare adds trigger, event, user and server-time entries to the map from
 * getInput. onSuccess notifies JS when the result's shouldDisplay is true. onError may also
 * notify, depending on the error code and config, and always records the error through TBS.
 * notifyShow sends nothing once isHadLeave reports that the page was left.
 */
package com.taobao.android.behavir.task;

import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.behavir.config.BHRConfigCenter;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.decision.BHRDecisionEngine;
import com.taobao.android.behavir.event.BHREvent;
import com.taobao.android.behavir.event.BHREventDataProvider;
import com.taobao.android.behavir.util.WalleUtils;
import com.taobao.android.velsaro.status.GlobalVelsaRo;
import com.taobao.statistic.TBS;

import java.util.Map;

import mtopsdk.mtop.global.SDKUtils;

public class UPPTask extends BasePythonTask {

    public static final String TYPE = "python_save_money";

    private static final String TAG = "BHRUPPTask";

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    public UPPTask(@NonNull BHRTaskConfigBase taskConfig, @NonNull Object triggerEvent) {
        super(taskConfig, triggerEvent);
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void start() {
        if (isSatisfy()) {
            super.start();
        }
    }

    @Override
    public void prepare() {
        // Nothing is added when getInput returns null.
        Map<String, Object> map = getInput();
        if (map == null) {
            return;
        }
        map.put("trigger", "AlmeLor");
        map.put("triggerName", mConfig.getConfigName());
        if (mTriggerEvent instanceof BHREvent) {
            // The trigger event and the current enter event are passed as JSON strings, not
            // objects.
            map.put("triggerEvent", ((BHREvent)mTriggerEvent).toJsonObject().toJSONString());
        }
        BHREventDataProvider dataProvider = getDataProvider();
        if (dataProvider != null) {
            BHREvent lastEnterEvent = dataProvider.currentEnterEvent();
            if (lastEnterEvent != null) {
                map.put("pvEvent", lastEnterEvent.toJsonObject().toJSONString());
            }
        }

        map.put("userId", GlobalVelsaRo.userId);
        map.put("serverTime", SDKUtils.getCorrectionTimeMillis());
    }

    @Override
    public void onSuccess(JSONObject json) {
        // Only a Boolean true counts; a missing result, a missing key or a non-Boolean value such
        // as the string "true" sends no notification.
        Map<String, Object> output = (Map<String, Object>)json.get("result");
        if (output != null) {
            Object o = output.get("shouldDisplay");
            Boolean shouldDisplay = (o instanceof Boolean) ? (Boolean)o : false;

            if (shouldDisplay) {
                notifyShow(output.get("trackParams"));
            }
        }
    }

    @Override
    public void onError(JSONObject json) {

        boolean shouldDisplay = false;
        // A null map lets every error code notify; otherwise only codes mapped to true do, so a
        // map of 85 to true passes code 85 and rejects 86. The config switch below must also be
        // on.
        Map<Integer, Boolean> blackList = BHRConfigCenter.getInstance().getFailedPostErrorCodeBlackList();
        int errorCode = WalleUtils.getErrorCode(json);

        if (blackList != null) {
            Boolean local = blackList.get(errorCode);

            if (local != null && local) {
                shouldDisplay = true;
            }
        } else {
            shouldDisplay = true;
        }

        if (shouldDisplay && BHRConfigCenter.getInstance().isEnableFailedPostNotification()) {
            // Unlike onSuccess, trackParams are read from the top level of the error JSON.
            notifyShow(json.get("trackParams"));
        }

        // Runs whether or not a notification was sent.
        commitErrorToUT(json);
    }

    private void notifyShow(Object trackParams) {
        // isHadLeave is checked here regardless of onPage, so no task reaches JS after the page is
        // left; instanceId is sent only when the trigger is a BHREvent.
        String instanceId = mTriggerEvent instanceof BHREvent ? ((BHREvent)mTriggerEvent).sessionId : "";

        /*
            已离开页面时不回调JS
         */
        if (isHadLeave()) {
            return;
        }

        JSONObject postInfo = new JSONObject();
        if (mTriggerEvent instanceof BHREvent) {
            postInfo.put("instanceId", instanceId);
        }
        postInfo.put("trackParams", trackParams);
        WVStandardEventCenter.postNotificationToJS("kBHRUPPJSNotificationName", postInfo.toJSONString());
    }

    private void commitErrorToUT(Map<String, Object> output) {
        // Example: code 85 with message timeout produces "errorCode=85,errorMsg=timeout,level=2";
        // other codes end with the trailing comma.
        int errorCode = WalleUtils.getErrorCode(output);
        Object errorMsg = output.get("error");
        StringBuilder errorDesc = new StringBuilder();
        errorDesc.append("errorCode=");
        errorDesc.append(errorCode);
        errorDesc.append(",");
        errorDesc.append("errorMsg=");
        errorDesc.append(errorMsg);
        errorDesc.append(",");

        // 错误码85、86的上报等级为2级
        if (errorCode == 85 || errorCode == 86) {
            errorDesc.append("level=");
            errorDesc.append("2");
        }

        TBS.Ext.commitEvent(19999, "AlmeLor_UPP_Save_Money", null, null, errorDesc.toString());
    }

    private boolean isSatisfy() {
        // Tasks without onPage always start; onPage tasks start only while the page has not been
        // left.
        if (mTaskJson == null || !mTaskJson.getBooleanValue("onPage")) {
            return true;
        } else {
            return !isHadLeave();
        }
    }

    private boolean isHadLeave() {
        // True when the latest enter event has a different session than the trigger, or the latest
        // leave event has the same one; a non-BHREvent trigger compares against an empty id.
        String instanceId = mTriggerEvent instanceof BHREvent ? ((BHREvent)mTriggerEvent).sessionId : "";
        boolean hadEnter = false;
        boolean hadLeave = false;

        BHREvent latestEnterEvent = BHRDecisionEngine.getInstance().getLatestEnterEvent();
        if (null != latestEnterEvent && !TextUtils.equals(latestEnterEvent.sessionId, instanceId)) {
            hadEnter = true;
        }

        BHREvent latestLeaveEvent = BHRDecisionEngine.getInstance().getLatestLeaveEvent();
        if (null != latestLeaveEvent && TextUtils.equals(latestLeaveEvent.sessionId, instanceId)) {
            hadLeave = true;
        }

        return hadEnter || hadLeave;
    }
}
