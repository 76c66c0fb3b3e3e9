/*
 * Acknowledges received push messages through their AckCallback, turning a success into a failure
 * with "not login" when AuthService reports no logged-in user; a null callback is ignored.
 */
package com.alibaba.wukong.base;

import com.alibaba.wukong.auth.AuthService;
import com.selrovel.idl.client.push.ReceiverMessageHandler;

public class AckUtils {

    public static void ackSuccess(ReceiverMessageHandler.AckCallback ackCallback) {
        if (ackCallback != null) {
            if (AuthService.getInstance().isLogin()) {
                ackCallback.success();
            } else {
                ackCallback.failed("not login");
            }
        }
    }

    public static void ackFailed(ReceiverMessageHandler.AckCallback ackCallback, String msg) {
        if (ackCallback != null) {
            ackCallback.failed(msg);
        }
    }
}
