/*
 * Builds the face-liveness parameter set in the inherited params bundle. initDefault writes fixed
 * defaults, then explain merges a caller Bundle over them. Explain then fills more defaults only
 * for keys still absent, many of them derived from KEY_ACTION_COUNT, parses an optional
 * livenessConfig JSON string whose fields overwrite what is there, and finally makes sure a
 * verifyToken exists. The setters and getters each read or write one key of that same bundle.
 * initDefault clears the bundle, so it must run before caller values are merged; every later stage
 * only adds or overwrites, so the order of explain's stages decides which source wins.
 */
package com.alibaba.security.biometrics.auth.params;

import android.os.Bundle;

import com.alibaba.security.biometrics.build.ParamsHolder;
import com.alibaba.security.biometrics.face.auth.KeyConstants;
import com.alibaba.security.biometrics.face.auth.Setting;
import com.alibaba.security.biometrics.face.auth.util.FaceUtil;
import com.alibaba.security.biometrics.util.LogUtil;

import org.json.JSONObject;

/**
 * Every accessor works on the one inherited params bundle, so a value written by any method is
 * seen by all the others.
 */
public class FaceParamsHelper extends ParamsHolder implements KeyConstants {

    /**
     * Log tag for the start, end and error messages written while parsing the JSON configuration.
     */
    private static final String TAG = "FaceParamsHelper";

    /**
     * Starts every instance from initDefault's values, so getters return defined values before
     * explain or any setter runs.
     */
    public FaceParamsHelper() {
        initDefault();
    }

    /**
     * 解析填入的参数
     *
     * @param bundle 参数原始包
     *
     * @return 解析后参数集合
     */
    public static FaceParamsHelper explain(Bundle bundle) {
        FaceParamsHelper helper = new FaceParamsHelper();
        // Clears the bundle and rewrites the defaults, so the helper holds nothing but defaults
        // when the caller's bundle is merged next.
        helper.initDefault();
        // A null bundle only skips the merge; the rest of explain still runs, so the result
        // carries the defaults, the derived defaults and a generated verify token.
        if (null != bundle) {
            // Runs before every containsKey check below, so any key the caller supplied is left as
            // given by the defaults that follow.
            helper.explainParams(bundle);
        }

        // KEY_ACTION_COUNT is read with a fallback of 2, and initDefault never writes it (it
        // writes KEY_LIVE_ACTION_COUNT), so an absent count acts as 2. Worked cases: 1 turns
        // calibration and sound off; 0 turns calibration on and sound off; 2 or absent turns sound
        // on. A count such as 3 matches no branch, so it leaves both keys unset here.
        if (helper.getParams().getInt("KEY_ACTION_COUNT", 2) == 1) {
            // 默认关闭校准
            {
                // The containsKey guard keeps a caller's explicit true as well as an explicit
                // false; only a missing key gets the default.
                if (!helper.getParams().containsKey("KEY_STEP_ADJUST")) {
                    helper.getParams().putBoolean("KEY_STEP_ADJUST", false);
                }
            }

            // 默认关闭声音
            {
                if (!helper.getParams().containsKey("K_SOUNDON")) {
                    helper.getParams().putBoolean("K_SOUNDON", false);
                }
            }
        } else if (helper.getParams().getInt("KEY_ACTION_COUNT", 2) == 0) {
            // 默认开启校准
            if (!helper.getParams().containsKey("KEY_STEP_ADJUST")) {
                helper.getParams().putBoolean("KEY_STEP_ADJUST", true);
            }

            // 默认关闭声音
            {
                if (!helper.getParams().containsKey("K_SOUNDON")) {
                    helper.getParams().putBoolean("K_SOUNDON", false);
                }
            }
        } else if (helper.getParams().getInt("KEY_ACTION_COUNT", 2) == 2) {
            // 默认开启声音
            {
                if (!helper.getParams().containsKey("K_SOUNDON")) {
                    helper.getParams().putBoolean("K_SOUNDON", true);
                }
            }
        }

        // The image check follows the count: 1 or more enables it, and 0 or a negative count
        // disables it. For example, a count of 3 gives true even though no branch above matched
        // it.
        if (!helper.getParams().containsKey("K_FACE_IMG_CHECK_ENABLE")) {
            if (helper.getParams().getInt("KEY_ACTION_COUNT", 2) >= 1) {
                helper.getParams().putBoolean("K_FACE_IMG_CHECK_ENABLE", true);
            } else {
                helper.getParams().putBoolean("K_FACE_IMG_CHECK_ENABLE", false);
            }
        }

        // Uses the same threshold as the image check, so retry and image check are either both
        // enabled or both disabled by default.
        if (!helper.getParams().containsKey("KEY_FACE_RECOGNIZE_RETRY")) {
            if (helper.getParams().getInt("KEY_ACTION_COUNT", 2) >= 1) {
                helper.getParams().putBoolean("KEY_FACE_RECOGNIZE_RETRY", true);
            } else {
                helper.getParams().putBoolean("KEY_FACE_RECOGNIZE_RETRY", false);
            }
        }

        // Shown only when the count is exactly 2, or absent through the fallback. A count of 3
        // hides the switch even though the image check is enabled.
        if (!helper.getParams().containsKey("K_SHOW_SOUND_SWITCH")) {
            helper.getParams().putBoolean("K_SHOW_SOUND_SWITCH",
                helper.getParams().getInt("KEY_ACTION_COUNT", 2) == 2);
        }

        // 默认开启错误动作校验
        {
            // From here on the defaults do not depend on the count, and each is written only when
            // the key is absent, so a caller's false survives.
            if (!helper.getParams().containsKey("K_DETECT_WRONG_ACTION")) {
                helper.getParams().putBoolean("K_DETECT_WRONG_ACTION", true);
            }
        }

        // 默认开启小图校验
        {
            if (!helper.getParams().containsKey("K_LESS_IMAGE_MODE")) {
                helper.getParams().putBoolean("K_LESS_IMAGE_MODE", true);
            }
        }

        // 小图校验尺寸, 默认 280
        {
            // 280 matches the fallback explainConfig uses when bigImageSize is present but not
            // numeric.
            if (!helper.getParams().containsKey("K_LESS_IMAGE_SIZE")) {
                helper.getParams().putInt("K_LESS_IMAGE_SIZE", 280);
            }
        }

        // 默认关闭反光
        {
            // enableReflect, needSuccessVideo and needFailVideo all start false here and can only
            // be turned on by the caller's bundle or the JSON flags parsed next.
            if (!helper.getParams().containsKey("enableReflect")) {
                helper.getParams().putBoolean("enableReflect", false);
            }
        }


        // 默认不输出成功视频
        {
            if (!helper.getParams().containsKey("needSuccessVideo")) {
                helper.getParams().putBoolean("needSuccessVideo", false);
            }
        }

        // 默认不输出失败视频
        {
            if (!helper.getParams().containsKey("needFailVideo")) {
                helper.getParams().putBoolean("needFailVideo", false);
            }
        }

        // 活体配置
        if (helper.getParams().containsKey("livenessConfig")) {
            // Parsed after all defaults, and its puts are unconditional, so JSON fields beat both
            // defaults and caller values. The count-derived defaults above were already fixed from
            // the earlier count, though. With no count in the bundle and a JSON actionCount of 1,
            // KEY_ACTION_COUNT becomes 1 but K_SOUNDON stays true.
            explainConfig(helper.getParams().getString("livenessConfig"), helper);
        }

        // 默认生成verify token
        {
            // explainConfig never writes this key, so only a caller-supplied verifyToken prevents
            // FaceUtil.generateToken from supplying one; either way the key is present in the
            // returned helper.
            if (!helper.getParams().containsKey("verifyToken")) {
                helper.getParams().putString("verifyToken", FaceUtil.generateToken());
            }
        }

        return helper;
    }


    /**
     * 设置是否更新配置
     */
    public void setUpdateConfig(boolean updateConfig) {
        params.putBoolean("KEY_UPDATE_CONFIG", updateConfig);
    }

    public boolean getUpdateConfig() {
        // Bundle.getBoolean yields false for a missing key; initDefault writes false here anyway.
        return params.getBoolean("KEY_UPDATE_CONFIG");
    }

    /**
     * 设置是否上传照片
     */
    public void setUploadImages(boolean uploadImages) {
        params.putBoolean("KEY_UPLOAD_IMG", uploadImages);
    }

    public boolean getUploadImages() {
        return params.getBoolean("KEY_UPLOAD_IMG");
    }

    /**
     * 请求接口信息设置
     */
    public void setRequestMessage(String messageJson) {
        params.putString("KEY_REQUEST_MSG", messageJson);
    }

    public String getRequestMessage() {
        // Returns null until a message is set, because initDefault writes no KEY_REQUEST_MSG.
        return params.getString("KEY_REQUEST_MSG");
    }

    /**
     * 取活体动作数
     *
     * @return 动作数
     */
    public int getLiveActionCount() {
        // The fallback of 2 applies only if the key was removed, since initDefault writes 2
        // through the setter. This key is separate from the KEY_ACTION_COUNT that explain and
        // explainConfig use.
        return params.getInt("KEY_LIVE_ACTION_COUNT", 2);
    }

    /**
     * 设置活体动作数, 负数忽略
     */
    public void setLiveActionCount(int actionCount) {
        // Zero is accepted; a negative value keeps the previous value, so setting -1 after 3
        // leaves 3.
        if (0 <= actionCount) {
            params.putInt("KEY_LIVE_ACTION_COUNT", actionCount);
        }
    }

    /**
     * 设置用户标识
     */
    public void setUserID(String uid) {
        params.putString("KEY_UID", uid);
    }

    /**
     * 取用户标识
     */
    public String getUserID() {
        // The ID getters below all return null until their setter runs, because initDefault writes
        // none of these keys.
        return params.getString("KEY_UID");
    }

    public void setDeviceID(String deviceID) {
        params.putString("KEY_DEVICEID", deviceID);
    }

    public String getDeviceID() {
        return params.getString("KEY_DEVICEID");
    }

    public void setSceneID(String sceneID) {
        params.putString("KEY_SCENEID", sceneID);
    }

    public String getSceneID() {
        return params.getString("KEY_SCENEID");
    }

    public void setAppID(String appID) {
        params.putString("KEY_APP_ID", appID);
    }

    public String getAppID() {
        return params.getString("KEY_APP_ID");
    }

    public void setTokenID(String tokenID) {
        // KEY_TOKENID is a separate key from the verifyToken that explain fills in.
        params.putString("KEY_TOKENID", tokenID);
    }

    public String getTokenID() {
        return params.getString("KEY_TOKENID");
    }

    /**
     * 解析JSON配置字段
     */

    private static void explainConfig(String jsonConfig, FaceParamsHelper paramsHelper) {

        // Only the start and end of parsing are written to the debug log, not the JSON content.
        LogUtil.debug(TAG, "[explainConfig] start ...");

        // The whole parse sits in one try. Text that is not a JSON object makes the constructor
        // throw, the error is logged, and no field is applied. A throw later in the body keeps the
        // fields already written and skips all the remaining ones.
        try {
            JSONObject jsonObject = new JSONObject(jsonConfig);
            //反光配置
            {
                if (jsonObject.has("enableReflect")) {
                    // Flags are ints where only 1 means true. optInt also accepts numeric strings
                    // such as "1", and returns the given fallback for non-numeric values. So
                    // "enableReflect":"yes" gives 0 and false, while fields whose fallback is 1
                    // (adjustStep, soundOn, detectWrongAction, detectOcclusion) turn the same
                    // value into true.
                    boolean enableReflect = jsonObject.optInt("enableReflect", 0) == 1;
                    paramsHelper.getParams().putBoolean("enableReflect", enableReflect);
                }
                if (jsonObject.has("reflectMode")) {
                    int reflectMode = jsonObject.optInt("reflectMode", 1);
                    paramsHelper.getParams().putInt("reflectMode", reflectMode);
                }
                if (jsonObject.has("reflectILThreshold")) {
                    // optInt without a fallback returns 0 for a non-numeric value, so a bad
                    // threshold is stored as 0.
                    int reflectILThreshold = jsonObject.optInt("reflectILThreshold");
                    paramsHelper.getParams().putInt("reflectILThreshold", reflectILThreshold);
                }
                if (jsonObject.has("reflectDistanceThreshold")) {
                    // optDouble without a fallback returns NaN for a non-numeric value, which is
                    // then stored as a float NaN.
                    float reflectDistanceThreshold = (float) jsonObject.optDouble("reflectDistanceThreshold");
                    paramsHelper.getParams().putFloat("reflectDistanceThreshold",
                        reflectDistanceThreshold);
                }
                if (jsonObject.has("reflectPrevFailThreshold")) {
                    int prevFailThreshold = jsonObject.optInt("reflectPrevFailThreshold");
                    // Read from reflectPrevFailThreshold but stored under prevFailThreshold, so
                    // readers must ask for the shorter key.
                    paramsHelper.getParams().putInt("prevFailThreshold", prevFailThreshold);
                }
            }

            //屏幕翻拍配置
            {
                if (jsonObject.has("enableRecap")) {
                    boolean enableRecap = jsonObject.optInt("enableRecap", 0) == 1;
                    paramsHelper.getParams().putBoolean("enableRecap", enableRecap);
                }
                if (jsonObject.has("recapMode")) {
                    int recapMode = jsonObject.optInt("recapMode", 1);
                    paramsHelper.getParams().putInt("recapMode", recapMode);
                }
                if (jsonObject.has("recapThreshold")) {
                    float recapThreshold = (float) jsonObject.optDouble("recapThreshold");
                    paramsHelper.getParams().putFloat("recapThreshold", recapThreshold);
                }
            }

            // 逆光配置
            {
                if (jsonObject.has("brightnessReverse")) {
                    boolean reverse = jsonObject.optInt("brightnessReverse", 0) == 1;
                    // Several JSON names map to different bundle keys (brightnessReverse,
                    // shwoCheckDialog, bigImageSize, showNav, recognizeEnable); readers must use
                    // the bundle key written on the right.
                    paramsHelper.getParams().putBoolean("KEY_ACTIVITY_BRIGNTHNESS_REVERSE", reverse);
                }
            }

            // 动作数量配置
            {
                if (jsonObject.has("actionCount")) {
                    int actionCount = jsonObject.optInt("actionCount", 2);
                    paramsHelper.getParams().putInt("KEY_ACTION_COUNT", actionCount);
                }
            }

            // 校准配置
            {
                if (jsonObject.has("adjustStep")) {
                    boolean bool = jsonObject.optInt("adjustStep", 1) == 1;
                    paramsHelper.getParams().putBoolean("KEY_STEP_ADJUST", bool);
                }

                // The JSON key is matched exactly as spelled here, so a field named
                // showCheckDialog would be ignored.
                if (jsonObject.has("shwoCheckDialog")) {
                    boolean bool = jsonObject.optInt("shwoCheckDialog", 1) == 1;
                    paramsHelper.getParams().putBoolean("SHOW_CHECK_DIALOG", bool);
                }
            }


            //界面方向
            {
                if (jsonObject.has("orientation")) {
                    int orientation = jsonObject.optInt("orientation");
                    paramsHelper.getParams().putInt("KEY_ACTIVITY_ORIENTATION", orientation);
                }
            }

            // 小图模式控制
            {
                if (jsonObject.has("lessImageMode")) {
                    boolean lessImageMode = jsonObject.optInt("lessImageMode", 0) == 1;
                    paramsHelper.getParams().putBoolean("K_LESS_IMAGE_MODE", lessImageMode);
                }
                if (jsonObject.has("bigImageSize")) {
                    int bigImageSize = jsonObject.optInt("bigImageSize", 280);
                    // Overwrites the 280 default written by explain, under the K_LESS_IMAGE_SIZE
                    // key.
                    paramsHelper.getParams().putInt("K_LESS_IMAGE_SIZE", bigImageSize);
                }
            }

            // 声音开关
            {
                if (jsonObject.has("soundOn")) {
                    boolean soundOn = jsonObject.optInt("soundOn", 1) == 1;
                    paramsHelper.getParams().putBoolean("K_SOUNDON", soundOn);
                }
                if (jsonObject.has("showSoundSwitch")) {
                    boolean showSoundSwitch = jsonObject.optInt("showSoundSwitch", 1) == 1;
                    paramsHelper.getParams().putBoolean("K_SHOW_SOUND_SWITCH", showSoundSwitch);
                }
            }

            // 错误动作检测
            {
                if (jsonObject.has("detectWrongAction")) {
                    boolean detectWrongAction = jsonObject.optInt("detectWrongAction", 1) == 1;
                    paramsHelper.getParams().putBoolean("K_DETECT_WRONG_ACTION", detectWrongAction);
                }
            }

            // 活体视频输出
            {
                if (jsonObject.has("needSuccessVideo")) {
                    boolean videoOption = jsonObject.optInt("needSuccessVideo", 0) == 1;
                    paramsHelper.getParams().putBoolean("needSuccessVideo", videoOption);
                }

                if (jsonObject.has("needFailVideo")) {
                    boolean needVideoOut = jsonObject.optInt("needFailVideo", 0) == 1;
                    paramsHelper.getParams().putBoolean("needFailVideo", needVideoOut);
                }
            }

            // 检测遮挡
            {
                if (jsonObject.has("detectOcclusion")) {
                    boolean detectOcclusion = jsonObject.optInt("detectOcclusion", 1) == 1;
                    paramsHelper.getParams().putBoolean("detectOcclusion", detectOcclusion);
                }
            }

            // 显示开始动画
            {
                if (jsonObject.has("showStartAnimation")) {
                    boolean showStartAnimation = jsonObject.optInt("showStartAnimation", 0) == 1;
                    paramsHelper.getParams().putBoolean("showStartAnimation", showStartAnimation);
                }
            }

            //显示其它按钮
            {
                if (jsonObject.has("showOtherButton")) {
                    boolean showFace2FacePage = jsonObject.optInt("showOtherButton", 0) == 1;
                    paramsHelper.getParams().putBoolean("showOtherButton", showFace2FacePage);
                }
            }

            //无亲和性界面启动
            {
                if (jsonObject.has("startNoAffinityAct")) {
                    boolean faceActivityOntop = jsonObject.optInt("startNoAffinityAct", 0) == 1;
                    paramsHelper.getParams().putBoolean("startNoAffinityAct", faceActivityOntop);
                }
            }

            // 图片采集
            {
                if (jsonObject.has("imageCount")) {
                    int captureCount = jsonObject.optInt("imageCount", 1);
                    paramsHelper.getParams().putInt("imageCount", captureCount);
                }
                if (jsonObject.has("imageIntervals")) {
                    int captureIntervals = jsonObject.optInt("imageIntervals", 250);
                    paramsHelper.getParams().putInt("imageIntervals", captureIntervals);
                }

                // 画面边缘检测间隔
                if (jsonObject.has("edgeDetectTimeIntervals")) {
                    // Unlike the opt calls, getInt throws for a value it cannot convert. A value
                    // like "fast" jumps to the outer catch and skips every later field, including
                    // actions and the recognition settings; "100" is converted.
                    int edgeDetectIntervals = jsonObject.getInt("edgeDetectTimeIntervals");
                    paramsHelper.getParams().putInt("edgeDetectTimeIntervals", edgeDetectIntervals);
                }

                // 画面边缘检测颜色阈值
                if (jsonObject.has("edgeDetectColorThreshold")) {
                    int edgeDetectThreshold = jsonObject.getInt("edgeDetectColorThreshold");
                    paramsHelper.getParams().putInt("edgeDetectColorThreshold", edgeDetectThreshold);
                }

            }

            // 动作序列, 以 | 分隔
            {

                if (jsonObject.has("actions")) {
                    try {
                        String action = jsonObject.optString("actions", "");
                        // Splits on a literal pipe: "1|3|2" gives {1,3,2}, and "1|3|" gives {1,3}
                        // because split drops trailing empties. Any non-integer piece, such as the
                        // empty piece of "" or "|1", or " 2" in "1| 2", makes parseInt throw. The
                        // inner catch then leaves K_STRATEGY as it was, and parsing continues.
                        String[] actions = action.split("\\|");
                        int[] actionArray = new int[actions.length];
                        for (int index = 0; index < actions.length; index++) {
                            actionArray[index] = Integer.parseInt(actions[index]);
                        }
                        paramsHelper.getParams().putIntArray("K_STRATEGY", actionArray);
                    } catch (Throwable e) {
                        LogUtil.error(TAG, e);
                    }
                }
            }

            // 展示等待框
            {
                if (jsonObject.has("displayWaitingView")) {
                    boolean displayWaitingView = jsonObject.optInt("displayWaitingView", 0) == 1;
                    paramsHelper.getParams().putBoolean("K_NEED_DISPLAY_WAITING_VIEW", displayWaitingView);
                }
            }

            //步骤导航条
            {
                if (jsonObject.has("showNav")) {
                    boolean stepNav = jsonObject.optInt("showNav", 0) == 1;
                    paramsHelper.getParams().putBoolean("STEP_NAV", stepNav);
                }
            }

            // 用户名
            {
                if (jsonObject.has("username")) {
                    String username = jsonObject.optString("username", "");
                    paramsHelper.getParams().putString("KEY_USERNAME", username);
                }
            }

            // 人脸比对
            {
                if (jsonObject.has("recognizeEnable")) {
                    boolean recognizeEnable = jsonObject.optInt("recognizeEnable", 0) == 1;
                    paramsHelper.getParams().putBoolean("K_FACE_R_ENABLE", recognizeEnable);
                }

                if (jsonObject.has("recognizeModelPath")) {
                    String recognizeModelPath = jsonObject.optString("recognizeModelPath", "");
                    paramsHelper.getParams().putString("KEY_FACEMODEL_PATH", recognizeModelPath);
                }

                if (jsonObject.has("recognizeTemplateFeature")) {
                    try {
                        // Errors from reading or converting the feature are caught here, so they
                        // skip only this key and parsing continues with the check-fail fields.
                        String imageFeature = jsonObject.getString("recognizeTemplateFeature");
                        paramsHelper.getParams().putByteArray("K_FACE_RECOGNIZE_TEMLATE_DATA",
                            FaceUtil.toByteArray(imageFeature));
                    } catch (Throwable e) {
                        LogUtil.error(TAG, e);
                    }
                }
            }

            // 校验失败时的处理
            {
                if (jsonObject.has("actionWhileCheckFail")) {
                    // The -1 fallback applies only when the present value is non-numeric.
                    int actionWhileCheckFail = jsonObject.optInt("actionWhileCheckFail", -1);
                    paramsHelper.getParams().putInt("actionWhileCheckFail", actionWhileCheckFail);
                }

                // 校验失败时的动作序列
                if (jsonObject.has("strategyWhileCheckFail")) {
                    // Parsed the same way as actions; one bad piece leaves strategyWhileCheckFail
                    // unset without stopping anything else.
                    try {
                        String action = jsonObject.optString("strategyWhileCheckFail", "");
                        String[] actions = action.split("\\|");
                        int[] actionArray = new int[actions.length];
                        for (int index = 0; index < actions.length; index++) {
                            actionArray[index] = Integer.parseInt(actions[index]);
                        }
                        paramsHelper.getParams().putIntArray("strategyWhileCheckFail", actionArray);
                    } catch (Throwable e) {
                        LogUtil.error(TAG, e);
                    }
                }
            }

        } catch (Throwable e) {
            LogUtil.error(TAG, e);
        }

        // Logged whether or not parsing failed, because both levels of catch log and swallow their
        // errors.
        LogUtil.debug(TAG, "[explainConfig] ... end");
    }

    /**
     * 默认参数设置
     */
    public void initDefault() {

        // clear drops every key, including caller and JSON values, so calling initDefault after
        // explain loses them. Keys such as K_SOUNDON and verifyToken are not rewritten here.
        params.clear();
        // 默认显示导航条
        params.putBoolean("STEP_NAV", true);


        // Goes through the setter, so the non-negative check applies; it writes
        // KEY_LIVE_ACTION_COUNT, not the KEY_ACTION_COUNT that explain reads.
        setLiveActionCount(2);
        setUpdateConfig(false);
        setUploadImages(false);

        // Neither explain's later defaults nor explainConfig write this key or the Setting-based
        // ones below, so they keep these values unless the caller's bundle supplies them.
        params.putInt("KEY_MIN_QUALITY", 25);

        params.putInt("K_TIMEOUT", Setting.DEFAULT_TIMEOUT);

        //---------------------------------------------Setting----------------------------------------------------------------------------
        params.putInt("K_NF_T", Setting.DEFAULT_NOTFACE_THRESHOLD);
        params.putInt("KEY_MINE_THRESHHOLD", Setting.DEFAULT_MINES_THRESHOLD);
        params.putInt("K_RT_THRESHOLD", Setting.DEFAULT_RETRY_TIMES_THRESHOLD);
        params.putInt("K_IMAGE_STRATEGY", 1);
        params.putFloat("KEY_ACTIVE_ACTION_THRESHOLD", Setting.DEFAULT_ACTIVE_ACTION_THRESHOLD);
        params.putFloat("KEY_NOTACTIVE_ACTION_THRESHOLD", Setting.DEFAULT_NOTACTIVE_ACTION_THRESHOLD);
        params.putFloat("KEY_YAW_THRESHOLD", Setting.DEFAULT_YAW_THRESHOLD);
        params.putFloat("KEY_PITCH_THRESHOLD", Setting.DEFAULT_PITCH_THRESHOLD);

        params.putInt("KEY_COMPRESS_QUALITY", 80);
        params.putInt("KEY_SENSORDATA_INTERVALS", 0);

        // K_REFLECT_CHECKON is separate from the enableReflect key that explain and explainConfig
        // set.
        params.putBoolean("K_REFLECT_CHECKON", false);
    }

    @Override
    public String toString() {
        // Prints the bundle's contents followed by a fixed legend text.
        return "FaceParamsHelper:" + params.toString() + ";(SDK_TYPE_MEGVII = 0, SDK_TYPE_DRAVELIN = 1)";
    }
}
