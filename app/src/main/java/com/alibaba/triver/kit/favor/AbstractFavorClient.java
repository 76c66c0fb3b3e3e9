/*
 * Shared response handling for the favorite clients, whose subclasses set only the API name and
 * request flags. A success body's data.result becomes a Boolean, and every failure body gives
 * null.
 */
package com.alibaba.triver.kit.favor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonListener;
import com.alibaba.wireless.belrevia.Dog;

public abstract class AbstractFavorClient  extends AsyncRequestClient<RequestParams, Boolean, Boolean> {

    static {
        Dog.watch(459, "com.taobao.android:triver_kit");
    }

    public AbstractFavorClient(RequestParams requestParams,
                               CommonListener<Boolean, Boolean> commonListener) {
        super(requestParams, commonListener);
    }

    @Override
    protected Boolean configSuccessResponse(byte[] responseBytes) {
        // A null or empty body, or one whose "data" is missing or empty, gives null rather than
        // false.
        if (null == responseBytes || responseBytes.length == 0) {
            return null;
        }
        JSONObject response = JSON.parseObject(new String(responseBytes));
        JSONObject data = response.getJSONObject("data");
        if (null == data || data.isEmpty()) {
            return null;
        }
        // getBooleanValue reads a missing "result" as false, unlike a missing data object, which
        // gives null.
        return data.getBooleanValue("result");
    }

    @Override
    protected Boolean configFailureResponse(byte[] responseBytes) {
        return null;
    }
}
