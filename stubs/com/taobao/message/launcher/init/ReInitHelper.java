// Stand-in for the message SDK class com.taobao.message.launcher.init.ReInitHelper (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.launcher.init;

import com.taobao.message.launcher.api.MsgSdkAPI;

public class ReInitHelper {

    /**
     * Asks the SDK's init object again for the account: re-initialising succeeds when the account
     * of this identifier is set up. A new set-up needs the signed-in user's parameters, which only
     * the login flow gives, so nothing is started here.
     */
    public static boolean reInit(String identifier, String userId) {
        IMessageSdkInit init = MsgSdkAPI.getInstance().getIMessageSdkInit();
        return init != null && identifier != null && init.isInit(identifier);
    }
}
