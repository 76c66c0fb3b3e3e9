/*
 * Supplies a DravelinLivenessDetector for face auth requests marked detect-only. createDetector
 * builds the detector with the default minimum face size and a timeout of 60000. It registers this
 * processor as the detector's DetectListener and initialises it with an empty variable map, trying
 * init twice before giving up with a RuntimeException. A successful detector is switched to
 * AIMLESS detection and kept in the detector field for later calls.
 */
package com.alibaba.security.biometrics.auth.processor;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.face.FaceDetectProcessor;
import com.alibaba.security.biometrics.face.auth.Setting;
import com.alibaba.security.biometrics.liveness.face.DetectConfig;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;
import com.dravelin.FaceSDK.DravelinLivenessDetector;

import java.util.HashMap;

/**
 *
 * HiSign人脸检测处理器，创建Hisign活体检测器用于检测人脸
 */
public class FaceDetectProcessorDravelin extends FaceDetectProcessor implements LivenessDetector.DetectListener {
    /**
     * Holds the cached detector; it stays null until initialisation succeeds and is cleared again
     * if initialisation fails.
     */
    protected LivenessDetector detector;

    /**
     * 授权类型：人脸 && 仅人脸检测 && 检测算法：dravelin
     */
    @Override
    protected boolean canProcess(AuthContext authContext) {
        // K_ALG defaults to Dravelin, so only an explicit other algorithm value excludes this
        // processor when face-detect-only is set.
        boolean ret =
                (authContext != null && authContext.getAuthParams() != null)
                        && (authContext.getAuthType() == AuthContext.AuthType.BIO_FACE)
                        && authContext.getAuthParams().getBoolean("K_FACEDETECT_ONLY")
                        && (authContext.getAuthParams().getInt("K_ALG", LivenessDetector.ALGORITHM_DRAVELIN) == LivenessDetector.ALGORITHM_DRAVELIN);

        return ret;
    }

    /**
     * 创建hisign活体检测器
     */
    @Override
    protected LivenessDetector createDetector(AuthContext authContext) {
        // Reuses an existing Dravelin detector; the config and init below run only the first time.
        if (detector == null || !(detector instanceof DravelinLivenessDetector)) {
            // 创建DetectConfig，用于配置检测器的最小人脸尺寸和超时时间
            DetectConfig dconfig = new DetectConfig();
            dconfig.setMinFaceSize(Setting.DEFAULT_MINFACE);
            dconfig.setTimeout(60000L);

            // 创建HisignLivenessDetector
            detector = new DravelinLivenessDetector(dconfig);
            // 设置LivenessDetector.DetectListener
            detector.setDetectListener(this);
            // 初始化HisignLivenessDetector
            HashMap<String, String> vars = new HashMap<String, String>();
            boolean result = detector.init(authContext.getContext(), vars);

            // 如果初始化失败，重试一次
            if (!result) {
                // The second attempt uses the same context and map, and if it also fails, control
                // falls through to the throw below.
                result = detector.init(authContext.getContext(), vars);
            }

            if (!result) {
                // Clearing the field before throwing keeps the failed instance from being returned
                // by the next call, which will then build a fresh detector.
                detector = null;
                throw new RuntimeException("Unable to init DravelinLivenessDetector");
            }
            // 改变检测类型为无序动作检测
            detector.changeDetectType(LivenessDetector.DetectType.AIMLESS);
        }

        return detector;
    }
}
