/*
 * Runs a configured model computation for a behavior node. The constructor builds modelData once
 * from the input. run stops unless taskConfig exists, the task condition holds and a model name is
 * set. It then submits work to TaskExecutor that calls ComputerManager by alias or by name under
 * the fixed business name "VelsaRo". Successful results are ignored. Errors are recorded through
 * VelsaRoMonitor unless the message marks a model degrade.
 */
package com.taobao.android.velsaro.task.nativeTask;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.velsaro.node.BaseNode;
import com.taobao.android.velsaro.safe.VelsaRoMonitor;
import com.taobao.android.velsaro.status.GlobalVelsaRo;
import com.taobao.android.velsaro.task.VelsaRoTask;
import com.taobao.android.velsaro.task.VelsaRoTaskCallback;
import com.taobao.android.velsaro.task.VelsaRoTaskType;
import com.taobao.android.velsaro.task.ComputerCallback;
import com.taobao.android.velsaro.task.ComputerManager;
import com.taobao.android.velsaro.utils.BaseSafeRunnable;
import com.taobao.android.velsaro.utils.TaskExecutor;

import java.util.HashMap;
import java.util.Map;

public class ModelTask extends VelsaRoTask {
    /**
     * Built once in the constructor and left null when no input data was given.
     */
    private Map<String, Object> modelData;

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    public ModelTask(VelsaRoTaskType velsaRoTaskType, Map<String, Object> inputData, VelsaRoTaskCallback taskCallback) {
        super(velsaRoTaskType, inputData, taskCallback);
        if (inputData != null) {
            // Later changes to the input map do not reach run, because getModelData copies the
            // entries into a new map.
            modelData = getModelData();
        }
    }

    public void run() {
        super.run();

        Map<String, Object> modelData = this.modelData;
        // Without a task configuration nothing is computed.
        if (taskConfig == null) {
            return;
        }

        if (!isTaskConditionMeet()) {
            return;
        }

        // fastjson's getBooleanValue reads a missing isAlias as false, so the model is run by name
        // by default.
        boolean isAliasBool = taskConfig.getBooleanValue("isAlias");
        final String modelName = taskConfig.getString("name");
        final String bizName = "VelsaRo";
        if (TextUtils.isEmpty(modelName)) {
            return;
        }

        if (isAliasBool) {
            executeModelAlias(bizName, modelName, modelData);
        } else {
            executeModel(bizName, modelName, modelData);
        }
    }

    private void executeModelAlias(final String bizName, final String modelAliasName, final Map<String, Object> modelData) {
        // The compute runs on TaskExecutor, so run returns before it starts, and failures are
        // reported only through the callback.
        TaskExecutor.getInstance().submit(new BaseSafeRunnable("modelAliasTask") {
            @Override
            public void safeRun() {
                ComputerManager.runComputeByAlias(bizName, modelAliasName, modelData, new ComputerCallback() {
                    @Override
                    public void onSuccess(String computeId, JSONObject result) {
                    }

                    @Override
                    public void onError(String computeId, String errorCode, String errorMsg, JSONObject cacheResult) {
                        // Degrade errors are dropped silently, and every other error is recorded.
                        if (VelsaRoMonitor.isWalleModelDegrade(errorMsg)) {
                            return;
                        }
                        VelsaRoMonitor.recordCommonError(computeId, bizName, null, errorCode, errorMsg);
                    }
                });
            }
        });
    }

    private void executeModel(final String bizName, final String modelName, final Map<String, Object> modelData) {
        TaskExecutor.getInstance().submit(new BaseSafeRunnable("modelTask") {
            @Override
            public void safeRun() {
                // Same flow as the alias path, but the model is looked up by its name.
                ComputerManager.runCompute(bizName, modelName, modelData, new ComputerCallback() {
                    @Override
                    public void onSuccess(String computeId, JSONObject result) {
                    }

                    @Override
                    public void onError(String computeId, String errorCode, String errorMsg, JSONObject cacheResult) {
                        if (VelsaRoMonitor.isWalleModelDegrade(errorMsg)) {
                            return;
                        }
                        VelsaRoMonitor.recordCommonError(computeId, bizName, null, errorCode, errorMsg);
                    }
                });
            }
        });
    }

    /**
     * Keys are written in order: the two trigger fields first, then the node's saved map, which
     * can overwrite them, then userId. Example: a node map holding triggerType "x" and userId "u"
     * yields triggerType "x", but its userId is replaced by GlobalVelsaRo.userId.
     */
    private Map<String, Object> getModelData() {
        if (inputData == null) {
            return null;
        }

        Map<String, Object> modelData = new HashMap<>();

        // The baseNode value must be a BaseNode or absent; any other type makes this cast throw.
        BaseNode node = (BaseNode) inputData.get("baseNode");
        Map<String, Object> nodeMap = null;
        if (node != null) {
            nodeMap = node.getSavedMap();
        }

        modelData.put("triggerFrom", "VelsaRo");
        modelData.put("triggerType", "behavior");
        if (nodeMap != null) {
            modelData.putAll(nodeMap);
        }

        modelData.put("userId", GlobalVelsaRo.userId);

        return modelData;
    }


}
