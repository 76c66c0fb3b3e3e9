/*
 * Forwards PHA data-prefetch requests to the app controller's external method channel, invoking
 * the TinyApp ability sendMtop with the request's apiInfo and relaying the returned data or error
 * string to the caller's callback.
 */
package com.alibaba.wireless.zenlarex.pha.prefetch;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IExternalMethodChannel;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.mtop.IDataPrefetchProxy;
import com.taobao.pha.core.mtop.IDataPrefetchProxyCallBack;

public class TBTriverMtopPrefetchProxy implements IDataPrefetchProxy {
    private static final String TAG = "TBTriverMtopPrefetchProxy";
    private final AppController mAppController;

    public TBTriverMtopPrefetchProxy(AppController appController) {
        this.mAppController = appController;
    }

    @Override
    public void requestAsync(final JSONObject apiInfo, final IDataPrefetchProxyCallBack<JSONObject, String> callBack) {
        IExternalMethodChannel externalMethodChannel = this.mAppController.getExternalMethodChannel();
        // With no external channel the request is dropped and the callback is never called, so
        // callers cannot rely on a reply arriving.
        if (null != externalMethodChannel) {
            externalMethodChannel.callExternalAbility("TinyApp", "sendMtop", apiInfo, new IExternalMethodChannel.IExternalAbilityCallback() {
                @Override
                public void onSuccess(JSONObject data) {
                    callBack.onSuccess(data);
                }

                @Override
                public void onFail(String error) {
                    callBack.onFail(error);
                }
            });
        }
    }
}
