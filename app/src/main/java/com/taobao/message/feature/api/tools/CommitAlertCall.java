/*
 * Records a success or failure monitoring point from a JSON parameter object and then completes
 * the observer. It first checks that module, point and a non-null isSuc are present, then that
 * module and point are non-empty; if either check fails, the message and callBack go to d.c and
 * nothing is recorded. Success calls MsgAsyncMonitor.commitSuccess, and failure calls commitFail
 * with the optional error code and message, adding args as a JSON string when present.
 */
package com.taobao.message.feature.api.tools;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson2.d;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.kit.util.MsgAsyncMonitor;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.Map;

@com.taobao.message.container.annotation.annotaion.Call(name = "toolAPI.monitor.commitAlert")
public class CommitAlertCall implements ICall<Void> {
    @Override
    public void call(String name, JSONObject params, Map<String, Object> extraParams, IObserver<Void> callBack) {
        // The null check on isSuc is needed because the boolean unboxing further down would throw
        // if the key were present with a null value.
        if(!params.containsKey("module") || !params.containsKey("point") || !params.containsKey("isSuc") || params.getBoolean("isSuc") == null){
            d.c("Param is invalid!!!",callBack);
        } else {
            String module = params.getString("module");
            String point = params.getString("point");
            boolean isSuc = params.getBoolean("isSuc");
            String code = params.getString("errorCode");
            String msg = params.getString("errorMsg");
            JSON args = params.getJSONObject("args");
            if(TextUtils.isEmpty(module) || TextUtils.isEmpty(point)){
                d.c("Param is invalid!!!",callBack);
            } else {
                if(isSuc){
                    MsgAsyncMonitor.commitSuccess(module, point);
                }else {
                    if(args==null) {
                        MsgAsyncMonitor.commitFail(module, point, code, msg);
                    } else {
                        MsgAsyncMonitor.commitFail(module, point, code, msg, args.toJSONString());
                    }
                }
                callBack.onComplete();
            }
        }
    }
}
