/*
 * Builds the liveness detector and its action sequence from the face parameters Bundle.
 * createDetector fills a DetectConfig from keyed thresholds, using Setting defaults for absent
 * keys and a fixed minimum face size of 100. createStrategy turns an optional int array into an
 * ordered list of detect types, or else returns the default strategy.
 */
package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.auth.params.FaceParamsHelper;
import com.alibaba.security.biometrics.face.auth.Setting;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;
import com.alibaba.security.biometrics.util.LogUtil;

import java.util.ArrayList;

public class FaceDetectorFactory {

    public static LivenessDetector createDetector(FaceParamsHelper paramsHelper) {
        DetectConfig config = new DetectConfig();
        config.setMinFaceSize(100.0F);
        // The timeout is read as an int and widened to long.
        config.setTimeout((long) paramsHelper.getParams().getInt("K_TIMEOUT", Setting.DEFAULT_TIMEOUT));
        // Frame recording follows the logging switch.
        config.setRecordEnabled(LogUtil.ENABLE);
        config.setRollAngle(paramsHelper.getParams().getFloat("KEY_ACTIVE_ACTION_THRESHOLD", Setting.DEFAULT_ACTIVE_ACTION_THRESHOLD));
        config.setFaceSizeRatio(paramsHelper.getParams().getFloat("KEY_NOTACTIVE_ACTION_THRESHOLD", Setting.DEFAULT_NOTACTIVE_ACTION_THRESHOLD));
        config.setFrameCount(paramsHelper.getParams().getInt("K_NF_T", Setting.DEFAULT_NOTFACE_THRESHOLD));
        config.setYawAngle(paramsHelper.getParams().getFloat("KEY_YAW_THRESHOLD", Setting.DEFAULT_YAW_THRESHOLD));
        config.setPitchAngle(paramsHelper.getParams().getFloat("KEY_PITCH_THRESHOLD", Setting.DEFAULT_PITCH_THRESHOLD));
        config.setFrameInterval(paramsHelper.getParams().getInt("KEY_COMPRESS_QUALITY", 80));
        return new DefaultLivenessDetector(config);
    }

    public static DetectStrategy createStrategy(FaceParamsHelper paramsHelper) {
        // Example: K_STRATEGY of {a, b} gives a ListDetectStrategy of two types in that order. A
        // missing key or a null array gives DefaultDetectStrategy, and an empty array gives a list
        // strategy with no types.
        if (paramsHelper.getParams().containsKey("K_STRATEGY")) {
            ArrayList<LivenessDetector.DetectType> list = new ArrayList<>();
            int[] types = paramsHelper.getParams().getIntArray("K_STRATEGY");
            if (types != null) {
                // Each int is mapped through DetectType.valueOf, keeping array order and
                // duplicates.
                for (int i : types) {
                    list.add(LivenessDetector.DetectType.valueOf(i));
                }
                return new ListDetectStrategy(list);
            }
        }
        return new DefaultDetectStrategy();
    }

}
