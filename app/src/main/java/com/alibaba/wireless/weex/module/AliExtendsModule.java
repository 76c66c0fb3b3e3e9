/*
 * Exposes Weex module calls that queue and send mtop requests through the instance's request
 * manager, forward load, callback and event requests to the page's WXJsCallback, and report server
 * time. Results go back to JavaScript through WXBridgeManager.callback with the callback id that
 * the script passed, posted via Handler_.
 */
package com.alibaba.wireless.weex.module;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.weex.WXJsCallback;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

public class AliExtendsModule extends WXModule {

    @WXModuleAnno
    public void subMtopRequest(String parm, String callbackId) {
        Log.e("weexdev", "subMtopReques" + parm + "callbackid:" + callbackId);
        ((AliWXSDKInstance) mWXSDKInstance).mMtopRequestManager.addMtopRequest(parm, callbackId);
    }

    @WXModuleAnno
    public void executeMtopRequest() {
        ((AliWXSDKInstance) mWXSDKInstance).mMtopRequestManager.sendMtopRequest(mWXSDKInstance);
    }

    @WXModuleAnno
    public void mergeMtopRequest(Object parm, String callbackId) {
        Log.e("weexdev", "mergeMtopReques" + parm + "callbackid:" + callbackId);
    }

    /**
     * 调用后台load接口
     *
     * @param type
     * @param callbackId
     */
    @WXModuleAnno
    public void loadData(final String type, final String callbackId) {
        // If the instance is not an AliWXSDKInstance, has no JS callback, or the result is empty,
        // no callback is sent and the script never gets an answer.
        if (mWXSDKInstance instanceof AliWXSDKInstance) {
            final WXJsCallback oalJsCallback = ((AliWXSDKInstance) mWXSDKInstance).getJsCallback();
            if (oalJsCallback != null) {
                // loadData runs on the calling thread; only delivering the result is posted to the
                // handler.
                final String result = oalJsCallback.loadData(type);
                if (!TextUtils.isEmpty(result)) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId, result);
                        }
                    });
                }
            }
        }
    }

    /**
     * 调用标准协议
     *
     * @param type
     * @param callbackId
     */
    @WXModuleAnno
    public void commonJsCallback(final String type, final String callbackId) {
        if (mWXSDKInstance instanceof AliWXSDKInstance) {
            final WXJsCallback oalJsCallback = ((AliWXSDKInstance) mWXSDKInstance).getJsCallback();
            if (oalJsCallback != null) {
                // Same flow as loadData, but the result comes from getJsCallback for the given
                // type.
                final String result = oalJsCallback.getJsCallback(type);
                if (!TextUtils.isEmpty(result)) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId, result);
                        }
                    });
                }
            }
        }
    }

    /**
     * 调用标准协议
     *
     * @param type
     */
    @WXModuleAnno
    public void commonJsEvent(final String type) {
        // Fire-and-forget: the event is passed on and nothing is returned to JavaScript.
        if (mWXSDKInstance instanceof AliWXSDKInstance) {
            final WXJsCallback oalJsCallback = ((AliWXSDKInstance) mWXSDKInstance).getJsCallback();
            if (oalJsCallback != null) {
                oalJsCallback.onJsEvent(type);
            }
        }
    }

    @WXModuleAnno
    public void getServiceTime(final String callbackId) {
        long curTime = TimeStampManager.getServerTime();
        // The script receives a JSON string such as {"serviceTime":1234}, with the value taken
        // from TimeStampManager.
        final JSONObject time = new JSONObject();
        time.put("serviceTime", curTime);
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId, time.toJSONString());
            }
        });
    }
}
