package com.taobao.message.chat.component.group;

import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.jsi.JSIComponent;
import com.taobao.message.chat.page.chat.chatparser.ChatIntentContext;
import com.taobao.message.chat.page.chat.chatparser.LoginListener;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.event.NotifyEvent;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * A consumer that dispatches on id with a stored receiver. Id 0 binds the group message flow, 1
 * forwards to a JSI function, 2 forwards login context, and any other id forwards a NotifyEvent to
 * an IComponentized receiver.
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
      case 1:
        {
          JSIComponent.acceptEvent(p, (Function1) receiver);
          return;
        }
      case 2:
        {
          LoginListener.forwardNext((LoginListener) receiver, (ChatIntentContext) p);
          return;
        }
      default:
        {
          ((IComponentized) receiver).onReceive((NotifyEvent) p);
          return;
        }
    }
  }
}
