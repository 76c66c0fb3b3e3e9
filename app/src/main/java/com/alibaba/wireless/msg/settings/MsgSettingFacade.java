package com.alibaba.wireless.msg.settings;

import com.alibaba.wireless.im.util.manager.diagnose.NewMessageSettingOperation;

/**
 * Entry points of the message settings for other screens.
 */
public class MsgSettingFacade {

    /**
     * Opens the message-setting guide page, the same page the new-message diagnosis offers.
     */
    public static void openMsgSettingTutorial() {
        new NewMessageSettingOperation.KeepAliveAction().action(null);
    }
}
