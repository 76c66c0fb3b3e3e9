/*
 * Supplies the order list's render, async and submit requesters. Each one is built on a fresh
 * request that carries the shared default params plus the matching API name and version from
 * RequestConstants. The three init methods pass the context and that request to
 * OrderMtopRequester, which unwraps each response.
 */
package com.alibaba.wireless.orderlist.network;

import android.content.Context;

import com.alibaba.android.halo.base.data.BaseRequester;
import com.alibaba.android.halo.base.data.Request;
import com.alibaba.android.halo.base.plugin.MtopNetworkAdapter;

import java.util.HashMap;

public class OrderListNetworkAdapter extends MtopNetworkAdapter {
    public OrderListNetworkAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseRequester initRenderRequester() {
        // Render uses the query request, whose API name is the render endpoint.
        return new OrderMtopRequester(getContext(), getQueryRequest());
    }

    @Override
    public BaseRequester initAsyncRequester() {
        return new OrderMtopRequester(getContext(), getAsyncRequest());
    }

    @Override
    public BaseRequester initSubmitRequester() {
        return new OrderMtopRequester(getContext(), getSubmitRequest());
    }

    @Override
    public Request getAsyncRequest() {
        Request request = getDefaultRequest();
        request.setApiName(RequestConstants.ApiName.ASYNC);
        request.setApiVersion(RequestConstants.ApiVersion.ASYNC);
        return request;
    }

    @Override
    public Request getQueryRequest() {
        Request request = getDefaultRequest();
        request.setApiName(RequestConstants.ApiName.RENDER);
        request.setApiVersion(RequestConstants.ApiVersion.RENDER);
        return request;
    }

    @Override
    public Request getSubmitRequest() {
        Request request = getDefaultRequest();
        request.setApiName(RequestConstants.ApiName.SUBMIT);
        request.setApiVersion(RequestConstants.ApiVersion.SUBMIT);
        return request;
    }

    /**
     * A new Request and params map are built on every call, so setting the API name on one request
     * leaves the others untouched. Every request gets platformType NATIVE and the fixed pageId
     * value.
     */
    protected Request getDefaultRequest() {
        Request request = new Request();
        HashMap<String, String> defaultParams = new HashMap<>();
        defaultParams.put("platformType", "NATIVE");
        defaultParams.put("pageId","3136");
        request.appendParams(defaultParams);
        return request;
    }
}
