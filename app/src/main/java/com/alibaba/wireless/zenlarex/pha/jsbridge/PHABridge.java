/*
 * Receives WindVane calls whose action has the form "handler_method", splits it and forwards
 * handler name, method and params to PHABridgeManager, with a callback that maps IDataCallback
 * results onto the WVCallBackContext. Before dispatch it resolves the context and refuses calls
 * once the tab container reports its activity finished.
 */
package com.alibaba.wireless.zenlarex.pha.jsbridge;

import android.app.Application;
import android.content.MutableContextWrapper;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.tabcontainer.ITabContainer;
import com.taobao.pha.core.tabcontainer.ITabContainerProxy;

public class PHABridge extends WVApiPlugin {

    static {
        Dog.watch(386, "com.alibaba.wireless:divine_pha");
    }

    @Override
    public boolean execute(String action, String params, final WVCallBackContext callback) {
        //mContext为Application时,改用webview的base context
        if (mContext instanceof Application && mWebView!= null && (mWebView.getContext() instanceof MutableContextWrapper)) {
            // The swap is stored in mContext, so later calls on this plugin start from the base
            // context, which the ITabContainerProxy check below and the handlers receive.
            mContext = ((MutableContextWrapper)mWebView.getContext()).getBaseContext();
        }

        boolean bFinished = false;
        if (mContext instanceof ITabContainerProxy) {
            ITabContainerProxy containerProxy = (ITabContainerProxy) mContext;
            ITabContainer container = containerProxy.getTabContainer();
            if (container != null) {
                bFinished = container.isActivityFinished();
            }
        }
        // An empty action or a finished activity is answered with RET_PARAM_ERR and no handler
        // runs.
        if (TextUtils.isEmpty(action) || bFinished) {
            if (callback != null) {
                callback.error(WVResult.RET_PARAM_ERR);
            }
            return false;
        }
        // For example "navigator_replace" gives handler "navigator" and method "replace"; an
        // action with no underscore or more than one gives another length, so nothing is
        // dispatched and the callback is never called.
        String[] actionArray = action.split("_");
        if (actionArray.length == 2) {
            String handler = actionArray[0];
            String method = actionArray[1];
            PHABridgeManager.execute(mContext, mWebView, handler, method, params, new IDataCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if (callback != null) {
                        // Handlers report a bare success as an empty string, which is sent as
                        // success() with no payload.
                        if (!TextUtils.isEmpty(result)) {
                            callback.success(result);
                        }else {
                            callback.success();
                        }
                    }
                }
                @Override
                public void onFail(String error) {
                    if (callback != null) {
                        callback.error(error);
                    }
                }
            });
        }
        return false;
    }
}
