/*
 * Implements the PHA network handler on top of anetwork's DegradableNetwork. requestSync builds a
 * request from the URL, method and headers, sends it synchronously on the calling thread and wraps
 * the result in TBNetworkResponse. getStringSync issues a GET through requestSync and turns the
 * body into a string. Both methods return null instead of throwing when there is no SDK context or
 * no response.
 */
package com.alibaba.wireless.zenlarex.pha;

import android.content.Context;
import android.text.TextUtils;

import anetwork.channel.Header;
import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.network.INetworkHandler;
import com.taobao.pha.core.network.INetworkResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TBNetworkHandler implements INetworkHandler {

    @Override
    public String getStringSync(String url, Map<String, String> headers) {
        INetworkResponse response = requestSync(url, "GET", headers);
        // Any status other than 200, or a null response, yields null rather than an error body.
        if (response != null && response.getStatusCode() == 200) {
            byte[] respData = response.getByteData();
            // Decoded with the platform default charset.
            return new String(respData);
        }
        return null;
    }

    @Override
    public INetworkResponse requestSync(String url, String method, Map<String, String> headers) {
        // Without an SDK context, no request is sent and null is returned.
        Context context = PHASDK.context();
        if (context != null) {
            Network network = new DegradableNetwork(context);
            Request request = new RequestImpl(url);
            // A method is set only when it is non-empty and not GET, so "GET", "" and null all
            // leave the request's own default method in place.
            if (!"GET".equals(method) && !TextUtils.isEmpty(method)) {
                request.setMethod(method);
            }
            List<Header> headerList = new ArrayList<>();
            if (headers != null) {
                for (final String key : headers.keySet()) {
                    // Each Header reads its value from the map when getValue is called, not when
                    // it is created.
                    headerList.add(new Header() {
                        @Override
                        public String getName() {
                            return key;
                        }

                        @Override
                        public String getValue() {
                            return headers.get(key);
                        }
                    });
                }
                // Headers are attached only when a map is given; an empty map attaches an empty
                // list.
                request.setHeaders(headerList);
            }
            // Blocks until the response arrives; the second argument is passed as null.
            Response response = network.syncSend(request, null);
            if (response != null) {
                return new TBNetworkResponse(response);
            }
        }
        return null;
    }

    private static class TBNetworkResponse implements INetworkResponse {
        final Response mResponse;

        TBNetworkResponse(Response response) {
            this.mResponse = response;
        }

        @Override
        public int getStatusCode() {
            return this.mResponse.getStatusCode();
        }

        @Override
        public String getReasonPhrase() {
            // Empty string when the response carries no error, otherwise the error's toString.
            return mResponse.getError() != null ? mResponse.getError().toString() : "";
        }

        @Override
        public byte[] getByteData() {
            return this.mResponse.getBytedata();
        }

        @Override
        public Map<String, List<String>> getHeaders() {
            // Header fields are returned as the connection reported them, as lists of values per
            // name.
            return this.mResponse.getConnHeadFields();
        }

    }
}
