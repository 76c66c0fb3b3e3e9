/*
 * Callbacks keyed by API name and Request: one at request start, and one each for success and
 * failure that also carry the HaloNetworkResponse.
 */
package com.alibaba.android.halo.base.hook;

import com.alibaba.android.halo.base.data.Request;

import com.alibaba.android.halo.base.remote.HaloNetworkResponse;

public interface INetworkRequestHook {
    void reqStart(String apiName, Request request);

    void reqSuccess(String apiName, Request request, HaloNetworkResponse networkResponse);

    void reqFailed(String apiName, Request request, HaloNetworkResponse networkResponse);
}
