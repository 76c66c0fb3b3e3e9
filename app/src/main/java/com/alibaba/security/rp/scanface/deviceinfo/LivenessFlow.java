/*
 * Runs one face liveness session, from SDK configuration to server upload. start builds the SDK
 * parameter bundle from defaults, server params and the optional step config, then starts the SDK
 * with an AuthCallbackAdapter. On success, onLivenessResult may restart detection to retry, then
 * decrypts the chosen images into five slots and passes them to a new thread. That thread uploads
 * the images, waits for them, builds the payload JSON and sends it through ApiUploadRunnable.
 * onLivenessError and onBeforeRetry read the volatile flags that the background event report
 * writes.
 */
package com.alibaba.security.rp.scanface.deviceinfo;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.auth.params.FaceParamsHelper;
import com.alibaba.security.biometrics.face.auth.result.ActionResult;
import com.alibaba.security.biometrics.face.auth.result.ImageResult;
import com.alibaba.security.biometrics.face.auth.result.LivenessResult;
import com.alibaba.security.biometrics.facerecognition.IFaceRecognizer;
import com.alibaba.security.rp.scanface.RpCallback;
import com.alibaba.security.rp.scanface.beans.GlobalParams;
import com.alibaba.security.rp.scanface.common.StringUtils;
import com.alibaba.security.rp.scanface.manager.FaceRecognizeManager;
import com.alibaba.security.rp.trace.TraceUtils;
import com.alibaba.security.rp.utils.LivenessUtils;
import com.alibaba.security.rp.utils.MtopHelper;
import com.uploader.export.IUploaderManager;
import com.uploader.export.IUploaderTask;
import com.uploader.export.UploaderCreator;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活体检测类
 */
public class LivenessFlow {
    Context context;
    GlobalParams params;
    /**
     * Counts results checked for retry in onLivenessResult. It is never reset, so it spans the
     * whole flow.
     */
    private int retryCounter = 0;
    /**
     * Set only from the step config's retryCount. Without a config it stays 0, and a limit of 0 or
     * 1 allows no restart.
     */
    private int retryLimit = 0;
    RpCallback callback;
    private boolean needUserConfirm = false;
    /**
     * Becomes true when a step config omits needActionImage, and stays false when there is no
     * config.
     */
    private boolean needActionImage = false;
    /**
     * Gaze-only mode forces zero actions and the adjust step in start, and is sent as isGaze in
     * the payload.
     */
    private boolean onlyGaze = false;
    private boolean checkEnabled = true;
    /**
     * 服务端返回验证次数受限时为true
     */
    volatile boolean verifyLimited = false;
    /*
     * 此次请求未能发出或失败
     */
    volatile boolean networkFailed = false;

    /**
     * params must not be null; param is a step's assist JSON or null. Context and callback are
     * stored first, but params is stored only after the bundle is built.
     */
    public void start(Context cxt, JSONObject param, GlobalParams params, RpCallback cb) {
        this.context = cxt;
        this.callback = cb;
        //使用默认值
        FaceParamsHelper faceParamsHelper = new FaceParamsHelper();
        faceParamsHelper.initDefault();
        Bundle bundle = faceParamsHelper.getParams();
        // The over-limit status tells the SDK it has reached the business retry limit.
        if ("FAIL_BIZ_VERIFY_FAIL_OVER_LIMIT".equals(params.statusCode)) {
            bundle.putBoolean("KEY_REACH_BUSINESS_RETRY_LIMITED", true);
        }
        if (!StringUtils.isEmptyString(params.userName)) {
            faceParamsHelper.getParams().putString("KEY_USERNAME", params.userName);
        }
        String livenessConfig = params.livenessConfig;
        if (livenessConfig != null) {
            // The server value goes in first, so a livenessConfig in the step config, written
            // later, replaces it.
            bundle.putString("livenessConfig", livenessConfig);
        }
        AuthContext auth = new AuthContext(cxt);
        //如果端上配置了bizParam就用
        if (param != null) {
            //业务端配置
            String livenessConfig2 = param.optString("livenessConfig", null);
            // When the key is missing the fallback is null, so the server livenessConfig is kept.
            if (livenessConfig2 != null) {
                bundle.putString("livenessConfig", livenessConfig2);
            }
            boolean showNav = param.optBoolean("showNav");
            boolean needGaze = param.optBoolean("needGaze");
            needUserConfirm = param.optBoolean("needUserConfirm");
            needActionImage = param.optBoolean("needActionImage",true);
            // A missing retryCount gives 0, which disables retries.
            int cout = param.optInt("retryCount");
            retryLimit = cout;
            onlyGaze = param.optBoolean("onlyGaze");
            bundle.putBoolean("STEP_NAV", showNav);

            bundle.putBoolean("K_LESS_IMAGE_MODE", true);
            bundle.putBoolean("KEY_STEP_ADJUST", needGaze);
            bundle.putBoolean("SHOW_CHECK_DIALOG", true);
            JSONArray jsonArray = param.optJSONArray("bioStepsEx");
            // bioStepsEx wins; bioSteps is used only when bioStepsEx is absent or not an array.
            if (jsonArray==null) {
                jsonArray = param.optJSONArray("bioSteps");
            }
            if (jsonArray != null) {
                // For example, [1,3] gives an action count of 2 and a K_STRATEGY of {1,3}. A
                // one-step list also turns off wrong-action detection.
                bundle.putInt("KEY_ACTION_COUNT", jsonArray.length());
                if (jsonArray.length()==1){
                    bundle.putBoolean("K_DETECT_WRONG_ACTION",false);
                }
                if(jsonArray.length()>0){
                    int[] is = new int[jsonArray.length()];
                    for (int i = 0; i< jsonArray.length(); i++){
                        try {
                            // An entry that is not an integer leaves 0 in its slot.
                            is[i] = jsonArray.getInt(i);
                        } catch (JSONException e) {
                        }
                    }
                    bundle.putIntArray("K_STRATEGY", is);
                }
            }
            // This runs after the step list, so gaze-only mode overrides that list's action count
            // and adjust flag.
            if (onlyGaze) {
                bundle.putInt("KEY_ACTION_COUNT", 0);
                bundle.putBoolean("KEY_STEP_ADJUST", true);
            }
            boolean recognizerExisted = false;
            try {
                // Face recognition is optional; this class lookup checks whether the recognizer
                // library is present before any code uses it.
                Class.forName("com.alibaba.security.biometrics.facerecognition.IFaceRecognizer");
                recognizerExisted = true;
            } catch (ClassNotFoundException e) {
            }
            if(recognizerExisted){
                IFaceRecognizer recognizer = null;
                boolean enableLocalAB = param.optBoolean("localAccelerateOpen");
                // Local recognition needs all of these: localAccelerateOpen is true, referpic has
                // at least one entry, and a recognizer can be built from the local model path.
                // Only the first reference picture is used.
                if (enableLocalAB) {
                    try {
                        JSONArray ja = param.optJSONArray("referpic");
                        if (ja != null && ja.length() > 0) {
                            String pic = ((JSONObject)ja.get(0)).optString("piccontent");
                            if (pic != null) {
                                FaceRecognizeManager faceRecognizeManager = new FaceRecognizeManager(params.localModelPath);
                                recognizer = faceRecognizeManager.getFaceRecognizer(cxt);
                                if (recognizer != null) {
                                    // If picsign is missing, the JSONException skips the bundle
                                    // entries below, but the recognizer already created is still
                                    // set on auth.
                                    faceRecognizeManager.updateFeatureSign(((JSONObject)ja.get(0)).getString("picsign"), pic);
                                    bundle.putString("KEY_FACEMODEL_PATH", params.localModelPath);
                                    bundle.putByteArray("K_FACE_RECOGNIZE_TEMLATE_DATA", faceRecognizeManager.getTemplateFeature().getFeature());
                                    bundle.putBoolean("K_FACE_R_ENABLE", true);
                                }
                            }
                        }
                    } catch (JSONException e) {
                    }
                }
                if(recognizer!=null){
                    auth.setFaceRecognizer(recognizer);
                }
            }
            boolean startNoAffinity = param.optBoolean("startNoAffinity", false);
            boolean showOtherButton = param.optBoolean("showOtherButton", false);
            bundle.putBoolean("startNoAffinityAct", startNoAffinity);
            bundle.putBoolean("showOtherButton", showOtherButton);
        }

        //这里打开状态加载提示框
        if(params.needDisplayWaitingView){
            bundle.putBoolean("K_NEED_DISPLAY_WAITING_VIEW", true);
        }

        // Forcing small-image mode makes onLivenessResult decrypt the reference and local images,
        // and makes uploadImages add refImage, localImage and faceRect.
        params.bSmallImageMode = true;
        params.needActionImage = needActionImage;
        // params is stored only after it is updated, because later callbacks read bSmallImageMode,
        // serviceType and verifyToken from it.
        this.params = params;
        String skinColor  = params.skinColor;
        if(skinColor!=null&&!skinColor.isEmpty()){
            // Only "orange" is passed to the SDK as a theme; any other value is ignored.
            switch (skinColor){
                case "orange":
                    bundle.putString("theme", skinColor);
                    break;
            }
        }
        // From here on, results arrive only through the adapter's callbacks.
        auth.process(AuthContext.AuthType.BIO_FACE, faceParamsHelper.buildParams(), new AuthCallbackAdapter(this));
    }

    /*
     * 处理结果回调
     */
    final void onLivenessResult(AuthContext auth, LivenessResult result) {
        // Retries happen only when recognizeResult is 0. With retryLimit 3, the first two such
        // results restart detection with error key 0, and the third goes on to upload.
        if (result.getRecognizeResult() == 0) {
            if (retryCounter++ < (retryLimit - 1) ) {
                //retry
                Bundle extData = new Bundle();
                extData.putInt("FACE_ERROR_KEY", 0);
                auth.restartLivenessDetect(extData);
                return;
            }
        }
        ImageResult imageResult = result.getQi();
        // With no quality image there is nothing to upload, so the callback gets errorCode 2.
        if (imageResult == null) {
            //无质量图，出现错误
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("errorCode", 2);
                callback.onError(auth, jsonObject);
            } catch (JSONException e) {
            }
            return;
        }


        String bigImage = imageResult.getP();
        String key = result.getK();
        // Every image path is decrypted with this result's key before it is uploaded.
        bigImage = LivenessUtils.decrypt(key, bigImage, context);
        String[] piclist = null;
        if(needActionImage) {
            // Each action contributes its last image. When needActionImage is false, piclist stays
            // null and slots 1 and 2 stay empty.
            piclist = new String[result.getAs().size()];
            for (int i = 0; i < result.getAs().size(); i++) {
                ActionResult actionResult = result.getAs().get(i);
                ImageResult actionImageResult = actionResult.getIs().get(actionResult.getIs().size() - 1);
                piclist[i] = LivenessUtils.decrypt(key, actionImageResult.getP(), context);
            }
        }

        String refImage = null;
        String localImage = null;
        if (params.bSmallImageMode) {
            refImage = result.getGi().getP();
            refImage = LivenessUtils.decrypt(key, refImage, context);
            localImage = result.getLi().getP();
            localImage = LivenessUtils.decrypt(key, localImage, context);
        }

        // The slots are fixed: 0 is the quality image, 1 and 2 are the first two action images, 3
        // is the reference image and 4 is the local image. Unfilled slots stay null, and the
        // uploader skips them.
        String[] pictures = new String[5];
        pictures[0] = bigImage;
        if (piclist != null) {
            if (piclist.length > 0) {
                pictures[1] = piclist[0];
            }
            if (piclist.length > 1) {
                pictures[2] = piclist[1];
            }
        }
        if (refImage != null) {
            pictures[3] = refImage;
        }
        if (localImage != null) {
            pictures[4] = localImage;
        }

        // Uploading can block for up to 15 seconds, so it runs on a new thread rather than the SDK
        // callback thread.
        new Thread(new AnalyzeRunnable(this, auth, pictures, result)).start();
    }

    /*
     * 上传结果到业务方
     */
    void uploadImages(AuthContext auth, String[] pics, LivenessResult result) {
        if (pics == null && pics.length == 0) {
            return;
        }

        long beforeUpload = System.currentTimeMillis();
        // Listeners fill this array at the same index as pics. A slot whose upload fails, is
        // cancelled or times out stays null.
        String[] strArray = new String[pics.length];
        IUploaderManager manager = UploaderCreator.get();
        // There is one count per slot. Null paths count down at once and the others count down
        // when their listener fires, so the wait ends when every slot is settled.
        final CountDownLatch countDownLatch = new CountDownLatch(pics.length);

        if (pics != null && pics.length > 0) {
            for (int i = 0; i < pics.length; i++) {
                String picPath = pics[i];
                if (picPath == null) {
                    countDownLatch.countDown();
                } else {
                    IUploaderTask task = new AssetUploadTask(this, picPath);
                    //执行异步上传
                    manager.uploadAsync(task, new AssetUploadListener(this, picPath,  strArray, i, countDownLatch), null);
                }
            }
        }

        try {
            // After the 15-second timeout or an interrupt, the payload is built from whatever URLs
            // have arrived so far.
            countDownLatch.await(15, TimeUnit.SECONDS);
        } catch (InterruptedException e) {

        }

        JSONObject jsonObject = new JSONObject();
        try {
            // Recognition fields are added only when recognizeResult is 0 or 1, and the result
            // itself is stored under K_FACE_R_ENABLE.
            if (result.getRecognizeResult() == 1 || result.getRecognizeResult() == 0) {
                int recognizeResult = result.getRecognizeResult();
                float recognizeResultScore = result.getRecognizeResultScore();
                jsonObject.put("K_FACE_R_ENABLE", recognizeResult);
                jsonObject.put("recognizeResultScore", recognizeResultScore);
            }
            jsonObject.put("bigImage", strArray[0]);
            jsonObject.put("smallImageMode", 1);
            jsonObject.put("isGaze", onlyGaze);

            if (needActionImage) {
                for (int i = 0; i < result.getAs().size(); i++) {
                    ActionResult actionResult = result.getAs().get(i);
                    int action = actionResult.getAt();
                    String actionName = actionName(action);
                    JSONObject movementJson = new JSONObject();
                    movementJson.put("type", actionName);
                    // Movement i takes URL slot i+1. Only slots 1 and 2 were uploaded, so later
                    // actions carry no image.
                    if (i < 2) {
                        movementJson.put(String.format("image_%d",1), strArray[i+1] );
                    }
                    jsonObject.put(String.format("movement_%d",i+1), movementJson);
                }
            }

            // getQi cannot be null here, because onLivenessResult returns before uploading when it
            // is.
            if (params.bSmallImageMode) {
                jsonObject.put("refImage", strArray[3]);
                jsonObject.put("localImage", strArray[4]);
                int[] rect = result.getQi().getFr();
                // Only a four-element rect is sent, joined with commas: {10,20,30,40} gives
                // "10,20,30,40".
                if (rect != null && rect.length == 4) {
                    jsonObject.put("faceRect", String.format("%d,%d,%d,%d", rect[0], rect[1], rect[2], rect[3]));
                }
            }

            // The full liveness result travels with the payload as processDetail.
            jsonObject.put("processDetail", result.toJson());
        } catch (JSONException e) {
        }

        long afterUpload = System.currentTimeMillis();
        Map<String, String> map = new HashMap<>();
        // The measured time covers the upload wait and building the payload.
        map.put("arup_upload", String.valueOf(afterUpload-beforeUpload));
        TraceUtils.sdkTrace("arup_upload", null, null, null, null, map);

        // serviceType chooses which upload API ApiUploadRunnable calls.
        uploadResult(auth, jsonObject, params.serviceType);
    }

    /*
     * 封装及发送给服务端
     * */
    private void uploadResult(AuthContext auth, JSONObject jsonObject, int servicetype) {
        new Thread(new ApiUploadRunnable(this, jsonObject, servicetype, auth)).start();
    }

    /*
     * 动作名字符串
     */
    private String actionName(int actionNumber) {
        String actionName;
        // Known codes map to names. Any other code falls back to its decimal text, so 7 gives "7".
        switch (actionNumber) {
            case 1:
                actionName = "Blink";
                break;
            case 2:
                actionName = "OpenMouth";
                break;
            case 3:
                actionName = "ShakeHead";
                break;
            case 10:
                actionName = "RaiseHeadDown";
                break;
            case 11:
                actionName = "KeepStill";
                break;
            default:
                actionName = String.valueOf(actionNumber);
                break;
        }
        return actionName;
    }

    final void onLivenessError(AuthContext auth, LivenessResult result) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The flags are checked before the result. Verify limit gives errorCode 5 through
            // onSuccess, and network failure gives 3 through onError. Only then is the result
            // read: 159 gives user cancel with 4, 162 gives success with 5, and 157 gives success
            // with 157. A null result gives 2 through onError, and a non-null result with any
            // other code sends no callback.
            if (verifyLimited) {
                jsonObject.put("errorCode", 5);
                callback.onSuccess(auth, jsonObject);
            } else if (networkFailed) {
                jsonObject.put("errorCode", 3);
                callback.onError(auth, jsonObject);
            } else if (result != null) {
                if (result.getR() == 159) {
                    jsonObject.put("errorCode", 4);
                    callback.onUserCancel(auth, jsonObject);
                }else if (result.getR() == 162) {
                    jsonObject.put("errorCode", 5);
                    callback.onSuccess(auth, jsonObject);
                }else if(result.getR() == 157){
                    jsonObject.put("errorCode", 157);
                    callback.onSuccess(auth, jsonObject);
                }
            } else {
                jsonObject.put("errorCode", 2);
                callback.onError(auth, jsonObject);
            }
        } catch (JSONException e) {
        }
    }

    void callVerifyEvent(Map<String, String> params) {
        // This call is synchronous, so callers run it off the main thread, as VerifyEventRunnable
        // does.
        MtopResponse response = MtopHelper.callMtopSync(context, "mtop.verifycenter.rp.event", "1.0", true, params);
        // A failed call sets networkFailed if the failure was a network error, and sets
        // verifyLimited for any other failure.
        if (!response.isApiSuccess()) {
            if (response.isNetworkError()) {
                networkFailed = true;
            } else {
                verifyLimited = true;
            }
            return;
        }
        JSONObject jsonObject = response.getDataJsonObject();
        // A response with no data counts as a network failure.
        if (jsonObject == null) {
            networkFailed = true;
            return;
        }
        try {
            JSONObject result = jsonObject.getJSONObject("result");
            if (result == null) {
                networkFailed = true;
                return;
            }
            // If the flag is missing, the default of true marks verification as limited.
            verifyLimited = result.optBoolean("verifyLimitedFlag", true);

        } catch (JSONException e) {
            networkFailed = true;
            return;
        }
    }

    /*
     * 在后台线程上报验证事件
     */
    final void reportEvent() {
        new Thread(new VerifyEventRunnable(this)).start();
    }


    /**
     * Returns true only when result.uploadStatus.name equals UPLOAD_STATUS_SUCCESS. A null input
     * leaves false, and a missing level makes getJSONObject throw, which is caught and also leaves
     * false.
     */
    static boolean isUploadSuccess(JSONObject result) {
        boolean success = false;
        if (result != null) {
            try {
                JSONObject content = result.getJSONObject("result");
                if (content != null) {
                    JSONObject value = content.getJSONObject("uploadStatus");
                    if (value != null) {
                        String aValue = value.getString("name");
                        if ("UPLOAD_STATUS_SUCCESS".equals(aValue)) {
                            success = true;
                        }
                    }
                }
            } catch (JSONException e) {
            }
        }
        return success;
    }

}
