package com.taobao.message.chat.component.group;

import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.event.NotifyEvent;

import io.reactivex.functions.Consumer;

/**
 * A consumer that dispatches on id with a stored receiver. Id 0 binds the group message flow.
 * The cases that no caller selects were dropped.
 */
public final class DispatchConsumer implements Consumer{
  public final int id;
  public final Object receiver;

  public DispatchConsumer(int id, Object receiver) {
    this.id = id;
    this.receiver = receiver;
  }

  @Override
  public final void accept(Object p) {
    // The receiver and p are cast according to id, so the pair passed to the constructor must
    // match that branch.
    switch(id) {
      case 0:
        {
          GroupChatLayer.onMessageFlowLoaded((GroupChatLayer) receiver, (ChatContract.IChat) p);
          return;
        }
    }
  }
}
