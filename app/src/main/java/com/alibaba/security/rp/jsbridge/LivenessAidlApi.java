package com.alibaba.security.rp.jsbridge;

import android.os.Bundle;
import android.os.RemoteException;
import android.taobao.windvane.jsbridge.WVResult;
import android.util.Log;

import com.alibaba.security.biometrics.aidl.IAuthCallback;
import com.alibaba.security.rp.track.RPEasyTrack;
import com.alibaba.security.rp.utils.ILivenessServiceConnCallback;
import com.alibaba.security.rp.utils.LivenessDataUtils;
import com.alibaba.security.rp.utils.LivenessServiceHelper;
import com.alibaba.security.rp.utils.RPPhotoCache;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脸动作方面相关
 */
public class LivenessAidlApi extends RPJSApi {
    private static final String TAG = LivenessAidlApi.class.getSimpleName();
    /*----返回的key----*/
    public static String FIELD_FACELIVENESS_KEY = "k";                   // 数据加密的key
    public static String FIELD_FACELIVENESS_QUALITYIMG_PATH = "qp";     // 质量最佳照片的路径
    public static String FIELD_FACELIVENESS_ACT1_IMG1_PATH = "a1p1";    // 第一个动作参考图片的路径
    public static String FIELD_FACELIVENESS_ACT1_IMG2_PATH = "a1p2";    // 第一个动作匹配图片的路径
    public static String FIELD_FACELIVENESS_ACT2_IMG1_PATH = "a2p1";    // 第二个动作参考图片的路径
    public static String FIELD_FACELIVENESS_ACT2_IMG2_PATH = "a2p2";    // 第二个动作匹配图片的路径
    public static String FIELD_FACELIVENESS_ACT1_TYPE = "a1t";          // 第一个动作活体检测类型
    public static String FIELD_FACELIVENESS_ACT2_TYPE = "a2t";          // 第二个动作活体检测类型
    /*----动作的对应key----*/
    private static final int IOS_CANCEL_LIVENNES = 100;     //客户取消了活体
    private static final int ANDROID_CANCEL_LIVENESS = 159; //android端的活体取消状态码。
    LivenessServiceHelper livnessServiceHelper = new LivenessServiceHelper();

    @Override
    protected boolean rpApiImpl(final java.lang.String params) {

        // A false return means binding could not start, so the H5 side gets an error at once;
        // otherwise the result arrives through onConnection.
        boolean ret = livnessServiceHelper.connectService(new ILivenessServiceConnCallback() {
            @Override
            public void onConnection() {
                Log.i(TAG,"linveness service connected.");
                livenessImpl(params);
                // Disconnecting right after process() returns relies on the callbacks below still
                // being delivered after the binding is released.
                livnessServiceHelper.disConnectService();
            }

            @Override
            public void onDisConnection() {

            }
        });
        if(!ret){
            mWVCallBack.error();
            Log.i(TAG,"linveness connect Service error.");
        }
        return true;
    }

    private void livenessImpl(java.lang.String params){
        /*------------------设置动作活体插件参数---------------------*/
        JSONObject jsonObject = null;
        //读取前端参数
        int poseDetectInterval = 0;
        String userName = null;
        int showTip = 0;
        // Params that do not parse leave all three options at their defaults: interval 0, no user
        // name, showTip 0.
        try {
            jsonObject = new JSONObject(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            try {
                poseDetectInterval = jsonObject.getInt("poseDetectInterval");
            } catch (JSONException e) {

            }
            try {
                userName = jsonObject.getString("userName");
            } catch (JSONException e) {

            }
            try {
                showTip = jsonObject.getInt("showTip");
            } catch (JSONException e) {

            }
        }
        //设置后端参数
        final Bundle livnessParams = new Bundle();
        livnessParams.putFloat("KEY_ACTIVE_ACTION_THRESHOLD", 1.2f);  // 动作的活检打分门限,
        livnessParams.putFloat("KEY_NOTACTIVE_ACTION_THRESHOLD", 1.2f);  // 其他动作的活检打分门限
        // This value is always overwritten further down by the showTip switch.
        livnessParams.putBoolean("STEP_NAV", false); // 是否包含步骤导航，是一个开关
        livnessParams.putInt("KEY_SENSORDATA_INTERVALS", poseDetectInterval); // 传感器属性的采集间隔
        Log.i(TAG, "set poseDetectInterval to liveness:" + poseDetectInterval);
        livnessParams.putBoolean("SHOW_CHECK_DIALOG", true);

        if (userName != null) {
            livnessParams.putString("KEY_USERNAME", userName);
        }
        // Any nonzero showTip turns step navigation on; a missing showTip keeps it off.
        livnessParams.putBoolean("STEP_NAV", showTip != 0 ? true : false);

        //aidl远程调用
        try {
            livnessServiceHelper.getAuthAidlService().process(0, livnessParams, new IAuthCallback.Stub() {

                @Override
                public void onSuccess(Bundle resultData) throws RemoteException {
                    Log.i(TAG, "linveness onSuccess.");
                    try {
                        // Only the key and the five image paths are required; the two action types
                        // are read without a check, so a missing one is read as the Bundle default
                        // of 0.
                        if (resultData.containsKey(FIELD_FACELIVENESS_KEY)
                                && resultData.containsKey(FIELD_FACELIVENESS_QUALITYIMG_PATH)
                                && resultData.containsKey(FIELD_FACELIVENESS_ACT1_IMG1_PATH)
                                && resultData.containsKey(FIELD_FACELIVENESS_ACT1_IMG2_PATH)
                                && resultData.containsKey(FIELD_FACELIVENESS_ACT2_IMG1_PATH)
                                && resultData.containsKey(FIELD_FACELIVENESS_ACT2_IMG2_PATH)) {

                            String encryptKey = resultData.getString(FIELD_FACELIVENESS_KEY);
                            String qualityImg = resultData.getString(FIELD_FACELIVENESS_QUALITYIMG_PATH);
                            String act1_image1 = resultData.getString(FIELD_FACELIVENESS_ACT1_IMG1_PATH);
                            String act1_image2 = resultData.getString(FIELD_FACELIVENESS_ACT1_IMG2_PATH);
                            String act2_image1 = resultData.getString(FIELD_FACELIVENESS_ACT2_IMG1_PATH);
                            String act2_image2 = resultData.getString(FIELD_FACELIVENESS_ACT2_IMG2_PATH);
                            int actionType1 = resultData.getInt(FIELD_FACELIVENESS_ACT1_TYPE);
                            int actionType2 = resultData.getInt(FIELD_FACELIVENESS_ACT2_TYPE);

                            String[] act1_imagePathArray = new String[]{
                                    act1_image1, act1_image2
                            };
                            JSONObject movementJson1 = getMovementJson(encryptKey, act1_imagePathArray, actionType1);

                            String[] act2_imagePathArray = new String[]{
                                    act2_image1, act2_image2
                            };
                            JSONObject movementJson2 = getMovementJson(encryptKey, act2_imagePathArray, actionType2);

                            WVResult wvResult = new WVResult();
                            JSONObject bigImageJson = new JSONObject();
                            // Each image path is stored in the photo cache under the encryption
                            // key, and the front end receives only the returned id and virtual
                            // path, not the file path.
                            String bigImageId = RPPhotoCache.getInstance().put(qualityImg, encryptKey, mContext);
                            String bigImageUrl = RPPhotoCache.getInstance().getVirtualPath(bigImageId);

                            try {
                                bigImageJson.put("imageId", bigImageId);
                                bigImageJson.put("imageUrl", bigImageUrl);
                            } catch (JSONException e) {
                                Log.i(TAG, "linveness json parse error.");
                                e.printStackTrace();
                                // Returning here keeps the success callback below from also
                                // running after the error.
                                mWVCallBack.error();
                                return;
                            }
                            wvResult.addData("bigImage", bigImageJson);
                            wvResult.addData("movement_0", movementJson1);
                            wvResult.addData("movement_1", movementJson2);
                            wvResult.setSuccess();
                            Log.i(TAG, "linveness json success.(" + wvResult.toJsonString() + ")");
                            mWVCallBack.success(wvResult);
                        } else {
                            Log.i(TAG, "linveness containsKey error");
                            mWVCallBack.error();
                        }
                    } catch (Exception ex) {
                        Log.i(TAG, "liveness exception:" + ex.toString());
                        mWVCallBack.error();
                    }
                }

                @Override
                public void onError(int error, Bundle resultData) throws RemoteException {
                    //如果是取消活体则，错误code映射.
                    if (error == ANDROID_CANCEL_LIVENESS) {
                        error = IOS_CANCEL_LIVENNES;
                    }
                    WVResult wvResult = new WVResult();
                    wvResult.addData("errorMsg", String.valueOf(error));
                    mWVCallBack.error(wvResult);
                    Log.i(TAG, "linveneess onError,errorMsg:" + String.valueOf(error));
                }

                @Override
                public void onMessage(String message, Bundle msgData) throws RemoteException {
                    //doRecord消息携带本地活体的上报埋点。
                    if ("doRecord".equals(message)) {
                        HashMap<String, Object> mapLiveness = new HashMap<String, Object>();
                        // Tracking data arrives as a Bundle; it is copied key by key into a map
                        // because the tracker takes a HashMap.
                        if (msgData != null) {
                            //需要自己遍历
                            for (String key : msgData.keySet()) {
                                mapLiveness.put(key, msgData.get(key));
                            }
                            RPEasyTrack.livenessTrace(mapLiveness);
                            Log.i(TAG, "linveneess onTrace");
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.i(TAG, "linveneess onProcess error");
            mWVCallBack.error();
        }
    }

    /**
     * 获取到某个动作的json 对象
     */
    private JSONObject getMovementJson(String encryptKey, String[] imagePathArray, int actionType) {
        JSONObject movementJson = new JSONObject();
        String mActionType = LivenessDataUtils.getActionType(actionType);
        for (int i = 0; i < imagePathArray.length; i++) {
            JSONObject imageJson = new JSONObject();
            String actImagePath1 = imagePathArray[i];
            String imageId = RPPhotoCache.getInstance().put(actImagePath1, encryptKey, mContext);
            String imageUrl = RPPhotoCache.getInstance().getVirtualPath(imageId);
            try {
                imageJson.put("imageId", imageId);
                imageJson.put("imageUrl", imageUrl);
                movementJson.put("actionType", mActionType);
                movementJson.put("image_" + i, imageJson);
            } catch (JSONException e) {
                e.printStackTrace();
                // On a JSON failure the whole movement is null rather than partly filled, and the
                // null is passed straight to addData.
                movementJson = null;
                break;
            }
        }
        return movementJson;
    }
}
