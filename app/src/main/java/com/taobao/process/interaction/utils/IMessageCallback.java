package com.taobao.process.interaction.utils;

/**
 * Result of one message sent to a client process by IpcServerUtils: onSuccess once the channel
 * took it, onFail with the error message when sending threw.
 */
public interface IMessageCallback {
    void onSuccess();

    void onFail(String msg);
}
