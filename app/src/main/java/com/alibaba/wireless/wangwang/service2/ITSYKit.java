package com.alibaba.wireless.wangwang.service2;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.YWContactManager;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeManager;
import com.alibaba.wireless.wangwang.service2.callback.IWWCallback;

/**
 * One account's way into the IM kit: its core and kit, the login, conversation, contact and tribe
 * services, and the message roaming switch.
 */
public interface ITSYKit {

    YWIMCore createYWIMCore(String userId);

    IYWLoginService getYWLoginService();

    IYWTribeService getYWTribeService();

    IXTribeManager getYWTribeManager();

    IYWConversationService getYWConversationService();

    IYWContactService getYWContactService();

    YWContactManager getYWContactManager();

    IContactManager getContactManager();

    YWIMCore getIMCore();

    YWIMKit getYWIMKit();

    String getUserId();

    void setCloudState(boolean cloud, IWWCallback callback);

    void getCloudState(IWWCallback callback);
}
