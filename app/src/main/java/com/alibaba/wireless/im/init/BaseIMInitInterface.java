/*
 * Declares four IM setup steps; BaseIMInit runs three of them from init and the chat-setting step
 * from initSetting.
 */
package com.alibaba.wireless.im.init;

import android.app.Application;

import java.util.HashMap;

public interface BaseIMInitInterface {

    void initChatSetting();

    void initLoginSetting();

    void initMessageSdk(HashMap<String, Object> args, Application application);

    void initWidget();
}
