/*
 * Declares the abstract client bound to FVmNative, the config keys its callers set, and a factory
 * that returns an FVmClientImpl.
 */
package com.alibaba.security.lrc.vm;

import lrc.vm.client.impl.build.FVmClientImpl;

import com.alibaba.security.client.smart.core.constants.BaseConfigKey;
import com.alibaba.security.client.smart.core.interfaces.BaseSmartAlgoClient;
import com.alibaba.security.lrc.vm.jni.FVmNative;

/**
 * 视觉模型客户端
 */
public abstract class FVmClient extends BaseSmartAlgoClient<FVmNative> {

    /**
     * Holds the key strings for the F quality threshold, the pose range, the comparison score, and
     * the SDK and feature model paths.
     */
    public static final class ConfigKey implements BaseConfigKey{
        // F 质量阈值
        public static final String KEY_F_QUALITY = "fQuality";
        // F 姿态阈值
        public static final String KEY_F_POSE_RANGE = "fPoseRange";
        // F 比较分数
        public static final String KEY_COMPARE_SCORE = "fComparisonThreshold";
        // F SDK Model
        public static final String KEY_FACE_SDK_MODEL_PATH = "key_f_sdk_model_path";
        // F Feat Model
        public static final String KEY_FACE_FEAT_MODEL_PATH = "key_f_feat_model_path";
    }

    /**
     * Each call builds a new FVmClientImpl, so no instance is shared between callers.
     */
    public static FVmClient create() {
        return new FVmClientImpl();
    }
}
