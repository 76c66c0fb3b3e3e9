/*
 * Unwraps the raw response body so that its data.model object becomes the response's ultron data.
 * The response comes back unchanged when the body is empty or has no data object.
 */
package com.alibaba.wireless.orderlist.network;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.halo.base.data.Request;
import com.alibaba.android.halo.base.plugin.remote.MtopRequester;
import com.alibaba.android.halo.base.remote.HaloNetworkResponse;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class OrderMtopRequester extends MtopRequester {
    public OrderMtopRequester(Context mContext, Request request) {
        super(mContext,request);
    }

    @Override
    public HaloNetworkResponse addUltronData(HaloNetworkResponse networkResponse) {
        // The bytes are decoded with the platform default charset.
        String bytes = new String(networkResponse.getBytedata());
        if (TextUtils.isEmpty(bytes)){
            return networkResponse;
        }
        JSONObject bytesJson = JSON.parseObject(bytes);
        if (bytesJson == null){
            return networkResponse;
        }
        JSONObject data = bytesJson.getJSONObject("data");
        if (data == null){
            return networkResponse;
        }
        // If data exists but has no model entry, the ultron data is set to null.
        networkResponse.setUltronData(data.getJSONObject("model"));
        return networkResponse;
    }
}
