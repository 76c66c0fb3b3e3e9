/*
 * Fills in defaults for liveness-detection parameters after the base helper has parsed the
 * incoming Bundle, then applies values from a nested biometricsConfig on top. The constructor runs
 * initDefaults, which ends by calling initBiometricsConfig. Because of that order, any config
 * value that is present overrides the defaults set just before it. In the config, a negative
 * number means "not set"; flags are stored as true only when the number equals 1.
 */
package com.alibaba.security.biometrics.service.model.params;

import android.os.Bundle;

import com.alibaba.security.biometrics.service.util.params.ParamsHelper;
import com.alibaba.security.common.c.a_2;
import com.alibaba.security.common.d.o;

/** 活体检测参数解析实现 */
public class ABParamsHelper extends ParamsHelper<ALBiometricsParams> implements ALBiometricsKeys {

    private static final String TAG = "ABParamsHelper";

    /**
     * The super call must run first, because initDefaults reads the parsed parameter object
     * through getParams.
     */
    public ABParamsHelper(Bundle extras) {
        super(extras);
        initDefaults(extras);
    }

    private void initDefaults(Bundle params) {
        if (params == null) {
            return;
        }
        ALBiometricsParams paramsObject = getParams();
        // With one action, an explicit stepAdjust from the caller is kept. With zero actions,
        // stepAdjust is forced to true even if the caller supplied it. Any other count leaves it
        // untouched.
        if (paramsObject.actionCount == 1) {
            // 默认关闭步骤校验
            if (!params.containsKey("stepAdjust")) {
                setParam("stepAdjust", false);
            }
        } else if (paramsObject.actionCount == 0) {
            setParam("stepAdjust", true);
        }
        // These defaults apply only when the caller omitted the key. For example, actionCount 3
        // gives faceImgCheckEnable true, while actionCount 0 gives false.
        if (!params.containsKey("faceImgCheckEnable")) {
            if (paramsObject.actionCount > 0) {
                setParam("faceImgCheckEnable", true);
            } else {
                setParam("faceImgCheckEnable", false);
            }
        }
        if (!params.containsKey("faceRecognizeRetry")) {
            if (paramsObject.actionCount > 0) {
                setParam("faceRecognizeRetry", true);
            } else {
                setParam("faceRecognizeRetry", false);
            }
        }

        initBiometricsConfig(params);
    }

    /**
     * Returns early unless the Bundle carries a biometricsConfig string and the parsed object
     * holds a non-null config.
     */
    private void initBiometricsConfig(Bundle params) {
        if (params == null) {
            return;
        }
        if (params.getString("biometricsConfig") == null) {
            return;
        }
        ALBiometricsParams param = getParams();
        if (param == null || param.biometricsConfig == null) {
            return;
        }
        BiometricsConfig config = param.biometricsConfig;
        // An adjustStep of 1 gives true, 0 gives false, and -1 skips the key so the default from
        // initDefaults stays.
        if (config.adjustStep >= 0) {
            setParam("stepAdjust", config.adjustStep == 1);
        }
        if (config.actionCount >= 0) {
            setParam("actionCount", config.actionCount);
        }
        if (config.actions != null) {
            try {
                // The split uses a regex, so the pipe is escaped. For example, "1|3|2" becomes {1,
                // 3, 2}. If any piece is not an integer, such as "1|x", parsing throws, the catch
                // swallows the error, and strategy is not set at all.
                String[] split = config.actions.split("\\|");
                int[] strategy = new int[split.length];
                for (int i = 0; i < split.length; i++) {
                    strategy[i] = Integer.parseInt(split[i]);
                }
                setParam("strategy", strategy);
            } catch (Throwable e) {
                a_2.b();
            }
        }
        if (config.lessImageMode >= 0) {
            setParam("lessImageMode", config.lessImageMode == 1);
        }
        if (config.bigImageSize >= 0) {
            setParam("bigImageSize", config.bigImageSize);
        }
        if (config.detectWrongAction >= 0) {
            setParam("detectWrongAction", config.detectWrongAction == 1);
        }
        if (config.detectOcclusion >= 0) {
            setParam("detectOcclusion", config.detectOcclusion == 1);
        }

        if (config.imageCount >= 0) {
            setParam("imageCount", config.imageCount);
        }
        if (config.imageIntervals >= 0) {
            setParam("imageIntervals", config.imageIntervals);
        }
        if (config.enableRecap >= 0) {
            setParam("recapEnable", config.enableRecap == 1);
        }
        if (config.recapMode >= 0) {
            setParam("recapMode", config.recapMode);
        }
        // This check uses > -1 rather than >= 0, so any value above -1 is applied.
        if (config.recapThreshold > -1) {
            setParam("recapThreshold", config.recapThreshold);
        }
        String faceRecognizeTargetData = null;
        // recognizeTargetData takes precedence; recognizeTemplateFeature is used only when the
        // first is null.
        if (config.recognizeTargetData != null) {
            faceRecognizeTargetData = config.recognizeTargetData;
        } else if (config.recognizeTemplateFeature != null) {
            faceRecognizeTargetData = config.recognizeTemplateFeature;
        }
        if (faceRecognizeTargetData != null) {
            try {
                // The string is converted by o.a before storing. If that conversion throws, the
                // key is left unset and the remaining settings still apply.
                setParam("faceRecognizeTargetData", o.a(faceRecognizeTargetData));
            } catch (Throwable e) {
                a_2.b();
            }
        }
        if (config.displayWaitingView >= 0) {
            setParam("needDisplayWaitingView", config.displayWaitingView == 1);
        }
        if (config.reflectILThreshold >= 0) {
            setParam("reflectILThreshold", config.reflectILThreshold);
        }
        if (config.reflectDistanceThreshold > -1) {
            setParam("reflectDistanceThreshold", config.reflectDistanceThreshold);
        }
        if (config.reflectPrevFailThreshold >= 0) {
            setParam("reflectPrevFailThreshold", config.reflectPrevFailThreshold);
        }
        if (config.actionWhileCheckFail >= 0) {
            setParam("actionWhileCheckFail", config.actionWhileCheckFail);
        }
        if (config.strategyWhileCheckFail != null) {
            try {
                // Parsed the same way as actions: "2|4" gives {2, 4}, and a malformed entry drops
                // the whole array.
                String[] split = config.strategyWhileCheckFail.split("\\|");
                int[] strategyWhileCheckFail = new int[split.length];
                for (int i = 0; i < split.length; i++) {
                    strategyWhileCheckFail[i] = Integer.parseInt(split[i]);
                }
                setParam("strategyWhileCheckFail", strategyWhileCheckFail);
            } catch (Throwable e) {
                a_2.b();
            }
        }
        if (config.bgDetectTimeIntervals >= 0) {
            setParam("bgDetectTimeIntervals", config.bgDetectTimeIntervals);
        }
        if (config.bgDetectColorThreshold >= 0) {
            setParam("bgDetectColorThreshold", config.bgDetectColorThreshold);
        }
        if (config.needSuccessVideo >= 0) {
            setParam("needSuccessVideo", config.needSuccessVideo == 1);
        }
        if (config.needFailVideo >= 0) {
            setParam("needFailVideo", config.needFailVideo == 1);
        }
        // The license fields go through the same o.a conversion. Each has its own try, so a
        // failure in one does not block the other.
        if (config.licenseData != null) {
            try {
                setParam("licenseData", o.a(config.licenseData));
            } catch (Throwable e) {
                a_2.b();
            }
        }
        if (config.licenseTimeData != null) {
            try {
                setParam("licenseTimeData", o.a(config.licenseTimeData));
            } catch (Throwable e) {
                a_2.b();
            }
        }
    }
}
