/*
 * Serves two web bridge actions: "baseInfo" is forwarded to the event service under the "app"
 * category, with a callback that wraps the bridge context, and "checkUpdate" locates the update
 * service and starts an update check.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.core.Service;
import com.alibaba.wireless.event.service.EventService;
import com.alibaba.wireless.update.updateversion.UpdateService;

import service.ServiceLocator;

import wvutil.WVCallbackUtil;

/**
 * app
 *
 */
public class AliAppHandler extends BaseAliWvApiPlugin {

    @Override
    public boolean execute(String action, String params, final WVCallBackContext callbackContext) {
        // When the base plugin rejects the call, stop here and skip both actions.
        if (!super.execute(action, params, callbackContext)) {
            return false;
        }

        if ("baseInfo".equals(action)) {
            EventService.getInstance().callEvent(getContext(), "app", action, params, new AppInfoCallback(callbackContext));
        } else if ("checkUpdate".equals(action)) {
            // 检查更新
            Service service = ServiceLocator.get(UpdateService.class);
            // A null or differently typed lookup result fails this check and reports an error to
            // the page.
            if (service instanceof UpdateService) {
                UpdateService updateService = (UpdateService) service;
                updateService.initExecute(getContext(), true, false, false);
                WVCallbackUtil.succeed(callbackContext, null);
            } else {
                callbackContext.error();
            }
        }
        // True for every call the base accepts, including actions neither branch handles.
        return true;
    }

}
