package com.taobao.message.uibiz.chat;

import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.uibiz.chat.chatbg.MPChatBackgroundService;

/**
 * Account-scoped service for business chat components, looked up by identifier and the "im_bc"
 * key.
 */
public interface MPChatBizComponentService {


  void onReceiveNotifyEvent(NotifyEvent notifyEvent);

  /**
   * Registers the business components for one account before initBizComponents binds them to a
   * group.
   */
  void assembleBizComponents(String identifier);

  void initBizComponents(AbsComponentGroup componentGroup);

  void handleEvent(BubbleEvent event);

  MPChatBackgroundService getChatBackgroundService();

}
