/*
 * Converts a network-library Response into the container's RVHttpResponse by copying the header
 * map, the status code and the body bytes.
 */
package com.alibaba.triver.kit.alibaba.utils;

import anetwork.channel.Response;

import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;
import com.alibaba.wireless.belrevia.Dog;

import java.io.ByteArrayInputStream;

public class NetworkUtils {

    static {
        Dog.watch(195, "com.taobao.android:triver_kit_alibaba");
    }

    /**
     * Wrap a network Response into an RVHttpResponse.
     */
    public static RVHttpResponse wrapResponse(Response response) {
        RVHttpResponse rvResponse = new RVHttpResponse();
        rvResponse.setHeaders(response.getConnHeadFields());
        rvResponse.setStatusCode(response.getStatusCode());
        // A body stream is set only when byte data exists, so an empty-bodied response leaves the
        // stream unset.
        if (response.getBytedata() != null) {
            rvResponse.setResStream(new ByteArrayInputStream(response.getBytedata()));
        }
        return rvResponse;
    }
}
