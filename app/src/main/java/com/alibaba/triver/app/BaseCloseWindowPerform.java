/*
 * Decides how closing a window proceeds. exitApp first sends a "closeWindow" event to the app and
 * waits for the reply in CloseHandler. On the main thread, that reply leads to the subclass's
 * performCloseWindow unless the page set prevent or prevented and the app id is on a remote
 * whitelist. A second exitApp while a reply is pending, or within 500 ms of the last event, skips
 * the event and closes directly. The state shared between the two paths is CloseHandler's waiting
 * flag and timestamp, plus the cached whitelist result in mEnableIntercept.
 */
package com.alibaba.triver.app;

import android.text.TextUtils;

import com.alibaba.ariver.app.AppUtils;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.model.GoBackCallback;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.wireless.belrevia.Dog;

import java.util.Map;

/**
 * 执行关闭页面的相应逻辑
 */
public abstract class BaseCloseWindowPerform {

    private static final String TAG = "AriverEngine:ClosePerform";

    private App mApp;
    private AppModel mAppModel;
    /**
     * Null means not yet evaluated; the first reply computes enableInterceptBack once and later
     * replies reuse it.
     */
    private Boolean mEnableIntercept = null;

    private CloseHandler mCloseHandler = new CloseHandler();

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    protected abstract void performCloseWindow(GoBackCallback callback);

    public BaseCloseWindowPerform(App app) {
        this.mApp = app;
        if (mApp != null) {
            mAppModel = mApp.getData(AppModel.class);
        }
    }

    /**
     * Looks for the app id in the "closeWindowAccessList" JSON array of the whitelist config
     * group. For example, "[\"100\"]" with app id "100" gives true. A missing config, a blank list
     * or a parse error gives false.
     */
    protected boolean enableInterceptBack() {
        if(mApp == null){
            return false;
        }
        try {
            Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_white_list_config");
            if (configs != null) {
                String accessList = configs.get("closeWindowAccessList");
                if (!TextUtils.isEmpty(accessList)) {
                    JSONArray list = JSON.parseArray(accessList);
                    if (list != null) {
                        return list.contains(mApp.getAppId());
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e("Triver:CloseWindowPerform", "enableInterceptBack() getAccessList error", e);
        }
        return false;
    }

    public void exitApp(GoBackCallback callback) {
        long nowTime = System.currentTimeMillis();
        // Example: an event sent at t=1000 sets waiting. A call at 1300 closes directly because
        // the reply is pending. After the reply, a call at 1400 is still within 500 ms and closes
        // directly, while a call at 1600 sends a new event.
        boolean directClose = mCloseHandler.waiting || nowTime - mCloseHandler.lastCloseWindow <= 500;
        if (directClose) {
            RVLogger.d("AriverEngine:ClosePerform", "ignore bridge, perform exit!");
            performCloseWindow(callback);
        } else {
            RVLogger.d("AriverEngine:ClosePerform", "send closeWindow event to bridge!");
            mCloseHandler.waiting = true;
            mCloseHandler.lastCloseWindow = nowTime;
            // Only the latest callback is kept, and the close triggered by the reply uses it.
            mCloseHandler.setGoBackCallback(callback);
            sendCloseEvent();
        }

    }

    /**
     * 发送一个 closeWindow 的事件
     */
    private void sendCloseEvent(){
        AppUtils.sendToApp(mApp, "closeWindow", null, new SendToRenderCallback()  {
            @Override
            public void onCallBack(JSONObject result) {
                if (mCloseHandler != null) {
                    mCloseHandler.onCallBack(result);
                }
            }
        });
    }

    public class CloseHandler implements SendToRenderCallback {
        public boolean waiting = false;
        public long lastCloseWindow = 0;

        public GoBackCallback callback;

        public void setGoBackCallback(GoBackCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onCallBack(JSONObject result) {
            // Cleared first so that, after a prevented close, a later exitApp past the 500 ms
            // window sends a fresh event.
            waiting = false;
            boolean prevent = false;
            // 可以通过 Config 关闭此需求
            if (!CommonUtils.unableCloseWindowEventIntercept()) {
                prevent = JSONUtils.getBoolean(result, "prevent", false)||JSONUtils.getBoolean(result, "prevented", false);

                if(mEnableIntercept == null) {
                    mEnableIntercept = enableInterceptBack();
                }

                RVLogger.d(TAG, "closeWindow event prevent " + prevent + " with cfgOpen: " + mEnableIntercept);
                // Both conditions are required; a prevent flag from an app not on the whitelist
                // still closes the window.
                if (prevent && mEnableIntercept) {
                    return;
                }
            }
            // Whatever thread delivers the reply, performCloseWindow runs via
            // ExecutorUtils.runOnMain.
            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    performCloseWindow(callback);
                }
            });
        }
    }

}
