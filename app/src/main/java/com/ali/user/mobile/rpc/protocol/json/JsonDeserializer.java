/*
 * Parses a plain JSON response envelope: it checks resultStatus, then converts the nested result
 * field into the requested type. A status other than success becomes an RpcException carrying that
 * status and the tips text. Malformed JSON becomes code 10 with the raw response attached.
 */
package com.ali.user.mobile.rpc.protocol.json;

import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.rpc.protocol.AbstractDeserializer;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Type;

public class JsonDeserializer extends AbstractDeserializer {

    public JsonDeserializer(Type type, String data) {
        super(type, data);
    }

    @Override
    public Object parser() throws RpcException {
        try {
            JSONObject res = JSON.parseObject(mData);
            if (res == null) {
                throw new RpcException(10, "parse error");
            }

            int resultStatus = res.getIntValue("resultStatus");
            String tips = res.getString("tips");
            // Only 1000 counts as success; a missing resultStatus reads as 0 and is thrown like
            // any other failure status.
            if (resultStatus != 1000) {
                throw new RpcException(resultStatus, tips);
            } else {
                Object result;
                // A String target reads result as it stands; any other type re-parses result's
                // JSON text into mType.
                if (mType == String.class) {
                    result = res.getObject("result", String.class);
                } else {
                    result = JSON.parseObject(res.getString("result"), mType);
                }
                return result;
            }
        } catch (JSONException e) {
            throw new RpcException(10, "response  =" + mData + ":" + (e==null ? "" : e.getMessage()));
        }
    }
}
