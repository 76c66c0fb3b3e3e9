/*
 * Forwards a success or failure alert from the caller to MsgAsyncMonitor. Parameters are checked
 * twice, first for presence and then for an empty module or point, and either failure ends the
 * call with onError before anything is committed. A success commit sends only module and point. A
 * failure commit also sends errorCode and errorMsg, plus args serialized to JSON when args is
 * present.
 */
package com.taobao.message.message_open_api.api.tools;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.kit.util.MsgAsyncMonitor;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.Map;

@Call(
        name = "toolAPI.monitor.commitAlert"
)
public class CommitAlertCall implements ICall<Void> {
    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(String name, JSONObject params, Map<String, Object> flutterContext, IObserver<Void> observer) {
        // All three keys must be present, and "isSuc" must hold a value; otherwise the call ends
        // with onError and nothing is committed.
        if (!params.containsKey("module") || !params.containsKey("point") || !params.containsKey("isSuc") || params.getBoolean("isSuc") == null) {
            observer.onError(new CallException("Param is invalid!!!"));
            return;
        }

        String module = params.getString("module");
        String point = params.getString("point");
        // getBoolean returns a Boolean; a null "isSuc" was rejected above, so unboxing is safe.
        boolean isSuc = params.getBoolean("isSuc");
        // errorCode and errorMsg are optional and may be null; they are passed through as they
        // are.
        String errorCode = params.getString("errorCode");
        String errorMsg = params.getString("errorMsg");
        JSONObject map = params.getJSONObject("args");

        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(point)) {
            observer.onError(new CallException("Param is invalid!!!"));
            return;
        }

        // For example, isSuc false with args {"a":1} takes the last branch and commits the string
        // {"a":1} along with the error fields.
        if (isSuc) {
            MsgAsyncMonitor.commitSuccess(module, point);
        } else if (null == map) {
            MsgAsyncMonitor.commitFail(module, point, errorCode, errorMsg);
        } else {
            MsgAsyncMonitor.commitFail(module, point, errorCode, errorMsg, map.toJSONString());
        }
        observer.onComplete();
    }

}
