/*
 * Receives IM connection callbacks. The reconnect callbacks do nothing, and only a disconnect with
 * code -3 calls MessageService's removePushMessageListener.
 */
package com.alibaba.wireless.wangwang.service2.callback;

import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.wireless.wangwang.service2.message.MessageService;

public class ConnectionListener implements IYWConnectionListener {
    @Override
    public void onReConnecting() {

    }

    @Override
    public void onReConnected() {
    }

    @Override
    public void onDisconnect(int i, String s) {
        if (i == -3) {
            MessageService.getInstance().removePushMessageListener();
        }
    }
}
