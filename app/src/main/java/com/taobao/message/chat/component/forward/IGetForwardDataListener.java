package com.taobao.message.chat.component.forward;

/**
 * Told by a forwarding controller whether its contact data is ready: success with the data type,
 * or failure with an error code.
 */
public interface IGetForwardDataListener {

    void getForwardDataSuccess(int type);

    void getForwardFailed(String errorCode);
}
