/*
 * Extension for commerce actions: opening and hiding the SKU panel, confirming an order, and
 * opening a cart or chat. Every method returns void, so each outcome comes back only through the
 * IEBizCallback that the caller passes in.
 */
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.Page;

import java.util.Map;

public interface IEBizProxy extends Extension {


    /**
     * On success the implementation passes result data; on failure it passes a code, a message and
     * data.
     */
    public interface IEBizCallback {
        void onSuccess(JSONObject data);

        void onFail(String code, String message, JSONObject data);
    }

    /**
     * map carries the parameters for the SKU panel; hideSKU takes no map, only the context and
     * callback.
     */
    void openSKU(Context context, Map<String, Object> map, IEBizCallback callback);

    void hideSKU(Context context, IEBizCallback callback);

    void confirmOrder(Context context, String url, IEBizCallback callback);

    /** page is the mini-app page whose title bar asks (the cart or chat opens over it). */
    void openCart(Context context, Page page, Map<String, Object> map, IEBizCallback callback);

    void openChat(Context context, Page page, Map<String, Object> map, IEBizCallback callback);
}
