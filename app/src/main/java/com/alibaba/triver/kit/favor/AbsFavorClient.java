/*
 * Turns the raw bytes of a favorite-operation response into a Boolean for the async request
 * client, while subclasses supply the request itself. A success body is parsed as JSON and its
 * "data.result" flag is returned. An empty body, a missing or empty "data" object, and every
 * failure response give null.
 */
package com.alibaba.triver.kit.favor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonListener;

public abstract class AbsFavorClient extends AsyncRequestClient<FavorOptParam, Boolean, Boolean> {

    public AbsFavorClient(FavorOptParam optParam, CommonListener<Boolean, Boolean> listener){
        super(optParam, listener);
    }

    @Override
    protected Boolean configSuccessResponse(byte[] response) {
        if (response == null || response.length == 0) {
            return null;
        }
        JSONObject jsonObject = JSON.parseObject(new String(response)).getJSONObject("data");
        if (jsonObject == null || jsonObject.isEmpty()) {
            return null;
        }
        // getBooleanValue returns false when "result" is absent, so a present "data" object
        // without the flag reads as false, not null.
        return jsonObject.getBooleanValue("result");

    }

    @Override
    protected Boolean configFailureResponse(byte[] response) {
        return null;
    }


}
