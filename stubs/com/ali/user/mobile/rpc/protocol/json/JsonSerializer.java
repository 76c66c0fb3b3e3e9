// Stand-in for the account-login SDK (com.ali.user.mobile) class JsonSerializer: only the members the app calls; no service behind it here.
// Packs a gateway call as a form body: extParam (JSON, when set), operationType, id and requestData (the arguments as JSON).
package com.ali.user.mobile.rpc.protocol.json;

import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.rpc.protocol.AbstractSerializer;
import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class JsonSerializer extends AbstractSerializer {
    private final int id;
    private Object extParam;

    public JsonSerializer(int id, String operationType, Object params) {
        super(operationType, params);
        this.id = id;
    }

    @Override
    public Object packet() throws RpcException {
        StringBuilder body = new StringBuilder();
        if (extParam != null) {
            append(body, "extParam", JSON.toJSONString(extParam));
        }
        append(body, "operationType", mOperationType);
        append(body, "id", String.valueOf(id));
        append(body, "requestData", mParams == null ? "[]" : JSON.toJSONString(mParams));
        try {
            return body.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return body.toString().getBytes();
        }
    }

    @Override
    public void setExtParam(Object obj) throws RpcException {
        this.extParam = obj;
    }

    private static void append(StringBuilder body, String name, String value) {
        if (body.length() > 0) {
            body.append('&');
        }
        try {
            body.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            body.append(name).append('=').append(value);
        }
    }
}
