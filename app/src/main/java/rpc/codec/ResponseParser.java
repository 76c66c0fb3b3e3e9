package rpc.codec;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.vi.mobile.common.rpc.RpcException;

import java.lang.reflect.Type;

public final class ResponseParser extends RpcMessage {
    public ResponseParser(Type type, byte[] body) {
        super(type, body);
    }

    /**
     * Parses the body as JSON; only resultStatus 1000 counts as success, any other status throws
     * RpcException carrying the status and tips.
     */
    public final Object parser() {
        Object callback = this.callback;
        Object payload = this.payload;
        try {
            // Decodes the bytes with the platform default charset.
            JSONObject response = JSON.parseObject(new String(((byte[]) payload)));
            int resultStatus = response.getIntValue("resultStatus");
            String tips = response.getString("tips");
            if(resultStatus != 1000) {
                RpcException exception = new RpcException(Integer.valueOf(resultStatus), tips);
                // Status 1002 also carries the "control" object, as JSON text, on the exception.
                if(resultStatus == 1002) {
                    JSONObject control = response.getJSONObject("control");
                    if(control != null) {
                        String controlJson = control.toJSONString();
                        exception.setControl(controlJson);
                    }
                }

                throw exception;
            }

            // For a String target the raw "result" text is returned without a second parse.
            if(((Type) callback) == String.class) {
                return response.getString("result");
            }

            return JSON.parseObject(response.getString("result"), ((Type) callback));
        }
        catch(JSONException e) {
            // Malformed JSON becomes RpcException code 10 with the whole body and the parser
            // message appended.
            StringBuilder message = new StringBuilder("response  =").append(new String(((byte[]) payload))).append(":");
            String detail = "";
            if(e != null) {
                detail = e.getMessage();
            }
            RpcException exception = new RpcException(Integer.valueOf(10), message.append(detail).toString());
            throw exception;
        }
    }
}
