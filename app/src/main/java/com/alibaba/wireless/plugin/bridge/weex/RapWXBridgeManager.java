/*
 * Routes Weex plugin API calls into the page context of a RapWXSdkInstance. Both overloads pack
 * class, method and params into a RequestContext flagged useWV and hand it to the page context.
 * The asynchronous overload also builds a WXCallbackContext, so the plugin can answer through the
 * named JS callbacks. The synchronous one passes no callback and returns the call result. Calls
 * from any other instance return null.
 */
package com.alibaba.wireless.plugin.bridge.weex;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.plugin.bridge.RequestContext;
import com.alibaba.wireless.plugin.container.weex.RapWXSdkInstance;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXBridgeManager;

public class RapWXBridgeManager {
    private static final String sTAG = "RapWXBridgeManager";


    /**
     * Returns whatever the page context returns, or null for a non-Rap instance. In that case
     * "MSG_FAILED" is sent to the success callback id.
     */
    public static Object callApiPlugin(WXSDKInstance instance, String className, String methodName, String params,
                                       String successCallback, String failCallback, String notifyCallback) {
        Object result = null;

        if (instance instanceof RapWXSdkInstance) {
            RequestContext requestContext = new RequestContext();
            requestContext.params = params;
            requestContext.methodName = methodName;
            requestContext.className = className;
            requestContext.useWV = true;

            StringBuilder infoBuilder = new StringBuilder(128);
            infoBuilder.append("received weex api call")
                    .append(" instanceId:").append(instance.getInstanceId())
                    .append(" class:").append(className)
                    .append(" methodName:").append(methodName);
            // The callback context carries the instance id, used to route replies back to the
            // right Weex instance, and the plugin id, which it uses as its log tag.
            WXCallbackContext callbackContext = new WXCallbackContext(instance.getInstanceId(), ((RapWXSdkInstance) instance).getPageContext().getPluginId(), successCallback,
                    failCallback,
                    notifyCallback);

            callbackContext.setFrom(1);
            result = ((RapWXSdkInstance) instance).getPageContext().call(requestContext, callbackContext);
        } else {
            Log.e(sTAG, "weex api call with unknown wxsdkinstance");
            WXBridgeManager.getInstance().callback(instance.getInstanceId(), successCallback, "MSG_FAILED");
        }

        return result;
    }

    /**
     * In this synchronous variant the page context receives a null callback context, so the plugin
     * can reply only through the returned value. A non-Rap instance yields null, and the only
     * other effect is an error log.
     */
    public static Object callApiPlugin(WXSDKInstance instance, String className, String methodName, String params) {
        Object result = null;

        if (instance instanceof RapWXSdkInstance) {
            RequestContext requestContext = new RequestContext();
            requestContext.params = params;
            requestContext.methodName = methodName;
            requestContext.className = className;
            requestContext.useWV = true;
            // The call runs before the log text is assembled, so the result can be appended to it.
            result = ((RapWXSdkInstance) instance).getPageContext().call(requestContext, null);

            StringBuilder infoBuilder = new StringBuilder(128);
            infoBuilder.append("received weex api sync call")
                    .append(" instanceId:").append(instance.getInstanceId())
                    .append(" class:").append(className)
                    .append(" methodName:").append(methodName);
            StringBuilder resultBuilder = new StringBuilder(128);
            resultBuilder.append(" params:").append(params);
            if (result != null) {
                resultBuilder.append(" result:").append(result.toString());
            }
        } else {
            Log.e(sTAG, "weex api call with unknown wxsdkinstance");
        }

        return result;
    }
}
