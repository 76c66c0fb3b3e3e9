/*
 * Serves two bridge calls off the UI thread that read JSON objects from the shared page-data
 * cache. One looks up the current page's stored object by a hash of its token and value and
 * returns one field of it; the other returns a whole object by a raw key.
 */
package com.alibaba.wireless.plugin.bridge.weex;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.plugin.bridge.ApiPlugin;
import com.alibaba.wireless.plugin.bridge.BridgeResult;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.bridge.RapPluginAnno;
import com.taobao.orange.util.MD5Util;

public class EnvPluginApi extends ApiPlugin {

    @RapPluginAnno(runOnUIThread = false)
    public void getPageParam(String param, CallbackContext callbackContext) {
        BridgeResult bridgeResult = new BridgeResult();
        JSONObject jo = JSONObject.parseObject(param);
        String key = jo.getString("key");
        // A "userAgent" request succeeds with an empty result, before any cache lookup.
        if ("userAgent".equals(key)) {
            callbackContext.success(bridgeResult);
            return;
        }
        // An entry is found only if it was put under the MD5 of this same token-plus-value
        // concatenation.
        String md5 = MD5Util.md5(mPageContext.getToken() + mPageContext.getValue());
        JSONObject data = PageDataManager.getData(md5);
        if (data == null) {
            bridgeResult.setErrorCode("RAP_FAILURE");
            bridgeResult.setErrorMsg("no data in storage");
            callbackContext.fail(bridgeResult);
            return;
        }
        // A key absent from the stored object still reports success, with null data.
        bridgeResult.setData(data.get(key));
        callbackContext.success(bridgeResult);
    }


    @RapPluginAnno(runOnUIThread = false)
    public void getGlobal(String param, CallbackContext callbackContext) {
        BridgeResult bridgeResult = new BridgeResult();
        // There is no miss check here: an unknown key yields success with null data.
        bridgeResult.setData(PageDataManager.getData(param));
        callbackContext.success(bridgeResult);
    }
}
