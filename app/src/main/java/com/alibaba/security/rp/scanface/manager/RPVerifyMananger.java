/*
 * Entry point of a verification run and the two server calls it needs. startVerify picks a model
 * path, then asks DeviceInfoReporter for device info with a StartVerifyCallback. That callback
 * calls callStartApi and launches liveness; LivenessCallback later calls submit, whose result
 * SubmitCallback turns into an audit status. callStartApi never returns null, and submit reports
 * only through the RpCallback it is given.
 */
package com.alibaba.security.rp.scanface.manager;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.rp.scanface.AuditResultCallback;
import com.alibaba.security.rp.scanface.RpCallback;
import com.alibaba.security.rp.scanface.ScanFaceConstants;
import com.alibaba.security.rp.scanface.beans.StartResponse;
import com.alibaba.security.rp.scanface.beans.StepItem;
import com.alibaba.security.rp.scanface.beans.StepType;
import com.alibaba.security.rp.scanface.deviceinfo.DeviceInfoReporter;
import com.alibaba.security.rp.utils.MtopHelper;

import java.io.File;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk对外主要接口调用，之后验证流程由sdk内部掌管
 */
public class RPVerifyMananger {

    /**
     * @param context
     * @param verifyToken
     * @param localModelPath
     * @param callback
     *
     */
    public static void startVerify(Context context, String verifyToken, String localModelPath,
        AuditResultCallback callback) {
        // A null or empty path falls back to the tbrpsdk folder under the app's files dir, and to
        // ScanFaceConstants.DEFAULT_LOCAL_MODEL_PATH when that folder does not exist; a path given
        // by the caller is used as is, without an existence check.
        if (localModelPath == null || localModelPath.isEmpty()) {
            localModelPath = context.getFilesDir().getAbsolutePath() + File.separator + "tbrpsdk/";
            File file = new File(localModelPath);
            if (!file.exists()) {
                localModelPath = ScanFaceConstants.DEFAULT_LOCAL_MODEL_PATH;
            }
        }
        fetchDeviceInfoThenVerify(context, verifyToken, localModelPath, callback);
    }


    /**
     * step 1、start接口
     * @param context
     * @param params
     * @return
     */
    static StartResponse callStartApi(Context context, Map<String,String> params) {
        MtopResponse mtopResponse = MtopHelper.callMtopSync(context, "mtop.verifycenter.rp.start", "1.0", true, params);

        // Each branch below sets retCode, and mStepItems stays null unless the steps array parses.
        StartResponse startResponse = new StartResponse();

        if(mtopResponse != null) {

            // On an API failure the server's retCode is kept; FAIL_BIZ_VERIFY_FAIL_OVER_LIMIT can
            // only arrive this way, and StartVerifyCallback still launches liveness for it.
            if (!mtopResponse.isApiSuccess()) {

                startResponse.retCode = mtopResponse.getRetCode();
                startResponse.mStepItems = null;

                JSONObject mtopResponseData = mtopResponse.getDataJsonObject();
                if(mtopResponseData != null) {

                    // getJSONObject and getString throw when a key is missing, so a reply without
                    // result or extraInfo just leaves extraInfo null.
                    try {
                        JSONObject resultObject = mtopResponseData.getJSONObject("result");
                        if(resultObject != null) {
                            startResponse.extraInfo = resultObject.getString("extraInfo");
                        }
                    } catch (JSONException e) {
                    }
                }

                if(mtopResponse.getRetCode().equals("FAIL_BIZ_LOGIN_OUT")) {
                    startResponse.retCode = "FAIL_BIZ_LOGIN_OUT";
                }
            } else {
                // On success, result.steps must parse as a JSON array of StepItem objects; a
                // missing result or steps key, or a parse error, turns retCode into
                // MTOP_UNKNOWN_ERROR.
                JSONObject mtopResponseData = mtopResponse.getDataJsonObject();
                if(mtopResponseData != null) {
                    try {
                        JSONObject resultObject = mtopResponseData.getJSONObject("result");
                        if(resultObject != null) {
                            String steps = resultObject.getString("steps");
                            try{
                                startResponse.mStepItems = JSON.parseArray(steps, StepItem.class);
                                startResponse.retCode = "SUCCESS";
                            } catch (Exception e) {
                                startResponse.retCode = "MTOP_UNKNOWN_ERROR";
                                startResponse.mStepItems = null;
                            }

                            // A missing extraInfo yields null and leaves the parsed steps result
                            // as it is.
                            String extra = resultObject.optString("extraInfo", null);
                            if (extra != null) {
                                // extraInfo is itself a JSON string; only its localAccelerateOpen
                                // and livenessConfig keys are read here, and the raw string is
                                // kept so StartVerifyCallback can read skinColor from it.
                                com.alibaba.fastjson.JSONObject js = JSON.parseObject(extra);
                                if (js != null && js.containsKey("localAccelerateOpen")) {
                                    startResponse.localAccelerateOpen = js.getBoolean("localAccelerateOpen");
                                }

                                if (js != null && js.containsKey("livenessConfig")) {
                                    startResponse.livenessConfig = js.getString("livenessConfig");
                                }
                                startResponse.extraInfo = extra;

                            }
                        }
                    } catch (JSONException e) {
                        startResponse.retCode = "MTOP_UNKNOWN_ERROR";
                        startResponse.mStepItems = null;
                    }
                } else {
                    startResponse.retCode = "MTOP_UNKNOWN_ERROR";
                    startResponse.mStepItems = null;
                }
            }
        } else {
            startResponse.retCode = "MTOP_UNKNOWN_ERROR";
            startResponse.mStepItems = null;
        }

        return startResponse;
    }

    /**
     * step 3、submit接口
     * @param authContext
     * @param context
     * @param params
     * @param callback
     */
    public static void submit(AuthContext authContext, Context context, Map<String, String> params,
        RpCallback callback) {

        MtopResponse mtopResponse = MtopHelper.callMtopSync(context, "mtop.verifycenter.rp.submit", "1.0", false, params);
        // An API failure reaches the callback as onError with null data; otherwise onSuccess gets
        // a new object holding only retCode, the audit code from parseAuditStatus.
        if (!mtopResponse.isApiSuccess()) {
            callback.onError(authContext, null);
        } else {

            int retCode = parseAuditStatus(mtopResponse.getDataJsonObject());

            JSONObject returnJsonObject = new JSONObject();
            try {
                returnJsonObject.put("retCode", retCode);
            }catch (JSONException e) {
            }

            callback.onSuccess(authContext, returnJsonObject);
        }
    }

    /**
     * 解析提交接口中的审核结果
     * 
     * @param result
     * @return
     */
    private static int parseAuditStatus(JSONObject result) {
        // Reads result.rpAuditResult.auditStatus.code; a null input or any missing level leaves
        // -2, since the getters throw JSONException. Example:
        // {"result":{"rpAuditResult":{"auditStatus":{"code":1}}}} gives 1, while {"result":{}}
        // gives -2.
        int code = -2; //默认值
        try {
            if (result != null) {
                JSONObject rpContent = result.getJSONObject("result");
                if (rpContent != null) {
                    JSONObject rpAuditContent = rpContent.getJSONObject("rpAuditResult");
                    if (rpAuditContent != null) {
                        JSONObject auditStatusContent = rpAuditContent.getJSONObject("auditStatus");

                        if (auditStatusContent != null) {
                            code = auditStatusContent.getInt("code");
                        }
                    }
                }
            }
        } catch (JSONException e) {
        }
        return code;
    }

    private static void fetchDeviceInfoThenVerify(Context context, String verifyToken, String localModelPath, AuditResultCallback callback) {
        // StartVerifyCallback carries the token, context and model path so the start call can run
        // once device info arrives.
        DeviceInfoReporter.getDeviceInfo(null, new StartVerifyCallback(callback, verifyToken,
                context, localModelPath));
    }

    /**
     * Looks only at the first step whose type name is BIOMETRIC_CHECK and returns the
     * showOtherButton flag from its jsonAssist, false if the flag is absent. A null list, no such
     * step or malformed jsonAssist also give false. Example: jsonAssist {"showOtherButton":true}
     * gives true.
     */
    static boolean shouldShowOtherButton(
        List<StepItem> mStepItems) {
        if (mStepItems != null) {
            for (StepItem step : mStepItems) {
                if (step.stepType != null && "BIOMETRIC_CHECK".equals(step.stepType.name)) {
                    try {
                        JSONObject jsonObject = new JSONObject(step.jsonAssist);
                        if (jsonObject != null) {
                            return jsonObject.optBoolean("showOtherButton", false);
                        }
                    } catch (JSONException e) {
                        return false;
                    }
                }
            }
        }
        return false;
    }



}
