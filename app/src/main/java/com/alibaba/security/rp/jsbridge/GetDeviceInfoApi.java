package com.alibaba.security.rp.jsbridge;

import android.os.Handler;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.security.rp.utils.ILivenessServiceConnCallback;
import com.alibaba.security.rp.utils.LivenessServiceHelper;
import com.alibaba.security.rp.utils.RPDeviceOption;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5页面查询设备信息和终端能力接口
 */
public class GetDeviceInfoApi extends RPJSApi {
    private static final String TAG = GetDeviceInfoApi.class.getSimpleName();
    private static final String MSG_RET_FAILED_NO_INFO = "NO_INFO";
    /**
     * 是否是Liveness本地依赖库方式
     */
    public boolean isLivenessAtLocal = true;

    private boolean bReportedDeviceInfo = false;

    private LivenessServiceHelper livenssServiceHelper = new LivenessServiceHelper();

    private Handler mhandler = new Handler();

    @Override
    protected boolean rpApiImpl(java.lang.String params) {
        //首先收集设备终端信息
        RPDeviceOption.getInstance().collect();
        //检查本地依赖库是否存在
        boolean bFoundLivenessLocal = true;
        try {
            Class.forName("com.alibaba.security.biometrics.face.auth.Setting");
        } catch (ClassNotFoundException e) {
            Log.i(TAG, "can not found com.alibaba.security.biometrics.face.auth.Setting.");
            bFoundLivenessLocal = false;
        }
        Log.d(TAG,"bFoundLivenessLocal:"+bFoundLivenessLocal);
        //不存在liveness本地依赖库，则从rpsdk service中恢复.
        if(!bFoundLivenessLocal) {
            //liveness不存在，清空之前的liveness信息.
            RPDeviceOption.getInstance().livenessSdkName = "";
            RPDeviceOption.getInstance().livenessSdkVersion = "";

            boolean bFoundRemoteLiveness = false;
            Log.i(TAG, "use OverLoad");
            try {
                Class<?> remoteCls = Class.forName("com.alibaba.security.rp.service.OverLoad");
                Method method = remoteCls.getMethod("isLivenessReady");
                // The static method is invoked with a null receiver; a null result would throw on
                // unboxing and land in the catch, leaving the flag false.
                Boolean ret = (Boolean) method.invoke(null);
                if (ret) {
                    bFoundRemoteLiveness = true;
                }
                Log.i(TAG, "liveness flag:" + bFoundRemoteLiveness);
            } catch (Exception ex) {
                //不需特殊处理
                Log.i(TAG, "overload exception:" + ex.toString());
            }

            boolean result = false;//有可能liveness是aidl的远程方式.
            if (bFoundRemoteLiveness) {
                result = livenssServiceHelper.connectService(new ILivenessServiceConnCallback() {  //主动恢复liveness远程版本信息.
                    @Override
                    public void onConnection() {
                        Log.i(TAG, "liveness Service onConnection,try get liveness version.");
                        try {
                            //需要动态恢复liveness的aidl远程版本信息.
                            RPDeviceOption.getInstance().livenessSdkVersion = livenssServiceHelper.getAuthAidlService().getVersion();
                            RPDeviceOption.getInstance().livenessSdkName = "Dravelin";
                        } catch (Exception ex) {
                            Log.e(TAG, "liveness aidl Service getVersion exception!");
                            Log.e(TAG, ex.toString());
                        }
                        // Reporting comes before disconnecting so the version read above is
                        // already in RPDeviceOption when the map is built.
                        deviceInfoImpl(params);
                        livenssServiceHelper.disConnectService();//主动断连.
                    }

                    @Override
                    public void onDisConnection() {
                        Log.i(TAG, "liveness Service onDisConnection");
                    }
                });
            }

            // When a connection was started, the report is deferred to onConnection or to the 5000
            // ms timeout, whichever runs first; bReportedDeviceInfo stops the timeout from
            // reporting a second time, but it does not stop onConnection from reporting after the
            // timeout has already fired.
            if (result) {
                //做了connect Service动作，需要跟timeout竞争，一旦超时错误，则主动通报设备信息.
                mhandler.postDelayed(new Runnable() {
                    public void run() {
                        if (!bReportedDeviceInfo) {
                            deviceInfoImpl(params);
                            livenssServiceHelper.disConnectService();
                        }
                    }
                }, 5000);//5s超时.
            } else {
                //connect 调用失败,直接返回客户端数据.
                deviceInfoImpl(params);
            }
        }//本地liveness方式
        else{
            //本地liveness方式直接返回结果.
            Log.i(TAG, "can not found remote linveness");
            deviceInfoImpl(params);
        }
        return true;
    }

    private void deviceInfoImpl(java.lang.String params){
        // Set before building the result so the delayed timeout runnable sees that a report was
        // already made.
        bReportedDeviceInfo = true;
        WVResult retResult = new WVResult();
        JSONObject jsonObject = new JSONObject();
        Map<String,String>optionMap = RPDeviceOption.getInstance().toMap();
        Iterator<Map.Entry<String,String>>iter = optionMap.entrySet().iterator();
        while(iter.hasNext()){
            Map.Entry<String,String>entry = iter.next();
            String key = entry.getKey();
            String val = entry.getValue();
            try {
                // A failing entry is logged and skipped; the remaining entries are still added.
                jsonObject.put(key, val);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // JSONObject.toString() of an empty object is "{}", never empty, so this branch does not
        // run for an empty map; when it would, only data is added and mWVCallBack is not called.
        if(TextUtils.isEmpty(jsonObject.toString())){
            retResult.addData("errorMsg", MSG_RET_FAILED_NO_INFO);
        }else{
            retResult.setSuccess();
            retResult.addData("clientInfo", jsonObject);
            Log.i(TAG, "clientInfo:" + retResult.toJsonString());
            mWVCallBack.success(retResult);
        }
    }
}
