package com.taobao.message.uibiz.chat;

import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.uibiz.chat.associateinput.MPAssociationInputService;
import com.taobao.message.uibiz.chat.chatbg.MPChatBackgroundService;
import com.taobao.message.uibiz.chat.gifexpression.MPEmotionSearchService;

/**
 * Contract for a chat business-component adapter: it assembles components by name, initialises
 * them with a component group, receives bubble and notify events, and exposes optional per-feature
 * services.
 */
public interface MPChatBizComponentService {


  /**
   * Notify events arrive here; bubble events arrive through handleEvent.
   */
  void onReceiveNotifyEvent(NotifyEvent notifyEvent);

  void assembleBizComponents(String identifier);

  /**
   * Assembles each named business component in turn.
   */
  default void assembleBizComponents(String[] names) {
    for (String name : names) {
      assembleBizComponents(name);
    }
  }

  /**
   * Binds the assembled components to the chat's component group.
   */
  void initBizComponents(AbsComponentGroup componentGroup);

  void handleEvent(BubbleEvent event);

  /**
   * Unlike the services below, this one has no default and must be supplied.
   */
  MPChatBackgroundService getChatBackgroundService();

  /**
   * The services below are null where the adapter serves none; their models then drop the request.
   */
  default MPAssociationInputService getAssociationInputService() {
    return null;
  }

  default MPEmotionSearchService getEmotionSearchService() {
    return null;
  }

  default MPInputMenuService getInputMenuService() {
    return null;
  }

}
