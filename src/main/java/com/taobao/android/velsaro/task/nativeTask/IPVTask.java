/*
 * Handles an IPV event in one of three ways, each chosen by switches. After the optional condition
 * check, the task returns at once when enableNewIPV is on. When enableIPV is off, which is the
 * default, it later reads the latest stored ipv feature and adds it to VelsaRoFeatureManager only
 * if its session id matches the input. Otherwise it runs the "Detail#new_ipv" compute by alias,
 * builds an ipv VelsaRoFeature from the result and hands it to an asynchronous featureWrite native
 * task. Empty results and compute errors are both logged and recorded.
 */
package com.taobao.android.velsaro.task.nativeTask;

import android.text.TextUtils;

import com.alibaba.android.umbrella.link.export.UMUserData;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.velsaro.behavixswitch.VelsaRoSwitch;
import com.taobao.android.velsaro.feature.VelsaRoFeature;
import com.taobao.android.velsaro.feature.VelsaRoFeatureManager;
import com.taobao.android.velsaro.node.NodeStoreHelper;
import com.taobao.android.velsaro.safe.VelsaRoMonitor;
import com.taobao.android.velsaro.task.VelsaRoTask;
import com.taobao.android.velsaro.task.VelsaRoTaskCallback;
import com.taobao.android.velsaro.task.VelsaRoTaskManager;
import com.taobao.android.velsaro.task.VelsaRoTaskType;
import com.taobao.android.velsaro.task.ComputerCallback;
import com.taobao.android.velsaro.task.ComputerManager;
import com.taobao.android.velsaro.task.NativeTaskCenter;
import com.taobao.android.velsaro.utils.TaskExecutor;
import com.taobao.android.testutils.TestConfigUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IPVTask extends VelsaRoTask {
    /**
     * Alias of the compute used by the enableIPV path.
     */
    private String IPVName = "Detail#new_ipv";

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    public IPVTask(VelsaRoTaskType velsaRoTaskType, Map<String, Object> inputData, VelsaRoTaskCallback taskCallback) {
        super(velsaRoTaskType, inputData, taskCallback);
    }

    public void run() {
        super.run();

        // The condition check applies only while enableConditionTask is on, which is its default.
        if (VelsaRoSwitch.getBoolConfig("enableConditionTask", true)) {
            if (!isTaskConditionMeet()) {
                return;
            }
        }

        // The default for enableNewIPV is whether this is a gray version, so gray builds skip this
        // task unless the switch says otherwise.
        if (VelsaRoSwitch.getBoolConfig("enableNewIPV", TestConfigUtils.getInstance().isGrayVersion())) {
            return;
        }

        if (!VelsaRoSwitch.getBoolConfig("enableIPV", false)) {
            // When the input has no createTime, the lookup is bounded by the current time; a
            // stored createTime must be a Long for the cast to succeed.
            long latestIPVFeatureCreateTime = System.currentTimeMillis();
            if (inputData != null && inputData.get("createTime") != null) {
                latestIPVFeatureCreateTime = (long) inputData.get("createTime");
            }

            String sessionIdTmp = "";
            if (inputData != null) {
                // sessionId may end up null if the input lacks it, and the match check below then
                // fails.
                sessionIdTmp = (String) inputData.get("sessionId");
            }
            final String sessionId = sessionIdTmp;
            final long finalLatestIPVFeatureCreateTime = latestIPVFeatureCreateTime;

            // The lookup is deferred with a delay argument of 250 through TaskExecutor.schedule
            // rather than run inline.
            TaskExecutor.getInstance().schedule(null, new Runnable() {
                @Override
                public void run() {
                    List<VelsaRoFeature> ipvFeatures = NodeStoreHelper.getIPVFromDB("ipv", null, 0, finalLatestIPVFeatureCreateTime, 1);
                    if (ipvFeatures != null && ipvFeatures.size() > 0) {
                        // Only the first returned feature is considered.
                        VelsaRoFeature ipvFeature = ipvFeatures.get(0);
                        String sessionIdInFeature = "";
                        if (ipvFeature.data != null) {
                            sessionIdInFeature = (String) ipvFeature.data.get("sessionId");
                        }
                        // An empty input session id never matches, so a feature is added only when
                        // both ids are non-empty and equal.
                        if (!TextUtils.isEmpty(sessionId) && TextUtils.equals(sessionIdInFeature, sessionId)) {
                            VelsaRoFeatureManager.getInstance().addFeature(ipvFeature);
                        }
                    }
                }
            },250);

            return;
        }

        // Only bizId and sessionId are passed to the compute, and absent keys are left out rather
        // than sent as null.
        Map<String, Object> map = new HashMap<>();
        if (inputData != null && inputData.size() > 0) {
            Object bizId = inputData.get("bizId");
            if (bizId != null) {
                map.put("bizId", bizId);
            }

            Object sessionId = inputData.get("sessionId");
            if (sessionId != null) {
                map.put("sessionId", sessionId);
            }
        }

        // scene is used only to tag logs and may be null.
        final String scene = inputData != null ? (String) inputData.get("scene") : null;

        ComputerManager.runComputeByAlias("VelsaRo", IPVName, map, new ComputerCallback() {
            @Override
            public void onSuccess(String computeId, JSONObject result) {
                JSONObject resultObject = result.getJSONObject("result");
                // A missing or empty "result" object is reported both to logError and as a
                // task_python_error, and no feature is written.
                if (resultObject == null || resultObject.size() <= 0) {
                    VelsaRoMonitor.logError(scene, "ipv_task", "ipv_mode_feature_null", "ipv_mode_feature_null",
                            UMUserData.fromArg("scene", scene).putArg("success", false));
                    VelsaRoMonitor.recordCommonError("task_excute", computeId, null, "task_python_error", "result empty");
                    return;
                }

                VelsaRoFeature feature = new VelsaRoFeature();
                // fastjson's getLongValue gives 0 when createTime is absent.
                feature.createTime = resultObject.getLongValue("createTime");
                feature.fromScene = resultObject.getString("fromScene");
                feature.featureName = "ipv";
                // The feature's data is the result object's own backing map, not a copy.
                feature.data = resultObject.getInnerMap();

                Map<String, Object> inputs = new HashMap<>();
                inputs.put("featureObject", feature);

                // Writing is handed to a featureWrite native task that receives the feature under
                // "featureObject" and runs asynchronously.
                VelsaRoTaskManager.getInstance().executeTaskAsync(NativeTaskCenter.getNativeTask("featureWrite", inputs));
            }

            @Override
            public void onError(String computeId, String errorCode, String errorMsg, JSONObject cacheResult) {
                // Example: errorCode "E1" and errorMsg "timeout" give "E1_timeout".
                String errorDetailMsg = errorCode + "_" + errorMsg;
                VelsaRoMonitor.logError(scene, "ipv_task", errorCode, errorMsg, UMUserData.fromArg("scene", scene).putArg("success", false));
                VelsaRoMonitor.recordCommonError("task_excute", computeId, null, "task_python_error", errorDetailMsg);
            }
        });
    }

}
