/*
 * Turns the raw bytes of a shop fetch response into a String for both the success and failure
 * paths, with null or empty bytes giving "".
 */
package com.alibaba.triver.prefetch.mtop;

import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonListener;
import com.alibaba.wireless.belrevia.Dog;

public class ShopMtopRequestClient extends AsyncRequestClient<ShopMtopRequestParam, String, String> {
    static {
        Dog.watch(255, "com.taobao.android:triver_prefetch");
    }

    public ShopMtopRequestClient(ShopMtopRequestParam requestParams, CommonListener<String, String> listener){
        super(requestParams, listener);
    }

    @Override
    protected String configSuccessResponse(byte[] data) {
        if (data == null) {
            return "";
        }
        // Decodes with the platform default charset.
        return data.length > 0 ? new String(data) : "";
    }

    @Override
    protected String configFailureResponse(byte[] data) {
        if (data == null) {
            return "";
        }
        // Same conversion as for success, so callers get a String either way.
        return data.length > 0 ? new String(data) : "";
    }

}
