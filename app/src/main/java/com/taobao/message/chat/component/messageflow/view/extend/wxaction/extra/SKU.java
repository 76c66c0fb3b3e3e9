/*
 * Asks the MSOA service to show the SKU picker for an item. show nests skuId and a bizName in
 * exParams, places that map beside itemId and sourceType in the load parameters, and wraps them in
 * an MSOARequestV2 addressed by the fixed biz name, service id, version and scene. The request is
 * sent asynchronously, so success is reported up front. Only an exception thrown while building or
 * sending turns it false; a later service failure is just logged.
 */
package com.taobao.message.chat.component.messageflow.view.extend.wxaction.extra;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.msoa.MSOAClient;
import com.taobao.android.msoa.MSOARequestV2;
import com.taobao.android.msoa.callback.MSOAServiceListener;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionResult;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGWANG;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGX;
import com.taobao.message.kit.di.IkeepClassForProguard;
import com.taobao.message.kit.util.MessageLog;

import java.util.HashMap;
import java.util.Map;

/**
 * SKU相关节点
 *
 */

public class SKU implements IkeepClassForProguard {

    /**
     * This key names the business inside exParams; it differs from the request's own biz name
     * below.
     */
    private static final String KEY_MSOA_BIZ_NAME = "bizName";
    /**
     * These four values address the MSOA request: service id, biz name, version and scene, in
     * constructor order.
     */
    private static final String KEY_SERVICE_ID = "msoa.taobao.detail.showsku";
    private static final String KEY_BIZ_NAME = "msoa.taobao.cart.sdk";
    private static final String KEY_VERSION = "2.0";
    private static final String KEY_SCENE_NAME = "cart";
    private static final String KEY_EXPARAMS = "exParams";
    private static final String KEY_ITEM_ID = "itemId";
    private static final String KEY_SOURCE_TYPE = "sourceType";
    private static final String KEY_SKU_ID = "skuId";

    @WANGWANG
    @WANGX
    public ActionResult show(final Context context, Map<String, String> map, final Map<String, Object> property) {
        ActionResult result = new ActionResult();
        // Success is set before the request goes out and is only undone by the catch block.
        result.setSuccess(true);

        try {
            final String itemId = map.get("itemId");
            final String sourceType = map.get("sourceType");
            String skuId = map.get("skuId");
            final String bizName = map.get("bizName");
            JSONObject exParams = new JSONObject();
            exParams.put(KEY_SKU_ID, skuId);
            // An absent or empty bizName falls back to "minidetail"; a bizName of "cart" is kept
            // as "cart".
            exParams.put(KEY_MSOA_BIZ_NAME, TextUtils.isEmpty(bizName) ? "minidetail" : bizName);

            // Sized for the three entries that follow.
            Map<String, Object> loadParams = new HashMap<>(3);
            loadParams.put(KEY_ITEM_ID, itemId);
            loadParams.put(KEY_SOURCE_TYPE, sourceType);
            loadParams.put(KEY_EXPARAMS, exParams);

            MSOARequestV2 request = new MSOARequestV2(KEY_BIZ_NAME, KEY_SERVICE_ID, KEY_VERSION, KEY_SCENE_NAME, loadParams);

            MSOAServiceListener listener = new MSOAServiceListener() {
                @Override
                public void onSuccess(Map<String, Object> map) {

                }

                @Override
                public void onFail(String code, String msg, boolean isInner, Map<String, Object> stringObjectMap) {
                    // Code, message and flag are joined as written, e.g. code "E1", msg "fail",
                    // isInner true and a null map log "E1-failtrue-null".
                    MessageLog.e("SKU", code+"-"+msg+isInner+"-"+stringObjectMap);
                }
            };

            MSOAClient.getInstance().requestService(request, listener);
            return result;
        } catch (Exception e) {
            // Reached only for synchronous errors, such as a null map when the first get is made.
            result.setSuccess(false);
            return result;
        }
    }
}
