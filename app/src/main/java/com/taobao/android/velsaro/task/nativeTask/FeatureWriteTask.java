package com.taobao.android.velsaro.task.nativeTask;

import com.taobao.android.velsaro.feature.VelsaRoFeature;
import com.taobao.android.velsaro.feature.VelsaRoFeatureManager;
import com.taobao.android.velsaro.task.VelsaRoTask;
import com.taobao.android.velsaro.task.VelsaRoTaskCallback;
import com.taobao.android.velsaro.task.VelsaRoTaskType;

import java.util.Map;

/**
 * Writes the VelsaRo feature passed under "featureObject" into the feature manager, then notifies
 * listeners under that feature's name; a null map or missing object makes this a no-op.
 */
public class FeatureWriteTask extends VelsaRoTask {

    public FeatureWriteTask(VelsaRoTaskType taskType, Map<String, Object> input, VelsaRoTaskCallback callback) {
        super(taskType, input, callback);
    }

    @Override
    public void run() {
        super.run();
        if(inputData != null) {
            VelsaRoFeature featureObject = (VelsaRoFeature) inputData.get("featureObject");
            if(featureObject != null) {
                // The feature is added before listeners are notified, so a listener that reads the
                // manager during notification already sees it.
                VelsaRoFeatureManager.getInstance().addFeature(featureObject);
                VelsaRoFeatureManager.getInstance().featureNotify(featureObject.featureName, featureObject);
            }
        }
    }
}
