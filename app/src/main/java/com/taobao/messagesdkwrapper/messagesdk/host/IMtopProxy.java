package com.taobao.messagesdkwrapper.messagesdk.host;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.model.ICallbackResultCode;
import com.taobao.messagesdkwrapper.messagesdk.model.MtopRequest;

/**
 * Desc: 定义Mtop代理协议
 */
@Keep
public interface IMtopProxy {
    /**
     * @param request：Mtop请求实体
     * @param callback：业务侧回调注册
     */
    void startRequest(MtopRequest request, ICallbackResultCode<String> callback);
}
