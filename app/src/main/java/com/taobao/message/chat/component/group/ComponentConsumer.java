package com.taobao.message.chat.component.group;

import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.uibiz.audiorecorder.AudioMediaProviderImpl;

import io.reactivex.functions.Consumer;

/**
 * A single Consumer class that dispatches on id. Id 0 is the chat-ready callback, and any other id
 * treats the value as a Boolean audio result. The cases that no caller selects were dropped.
 */
public final class ComponentConsumer implements Consumer{
  public final int id;

  public ComponentConsumer(int id) {
    this.id = id;
  }

  @Override
  public final void accept(Object p) {
    // The cast of p depends on id, so a mismatched value throws ClassCastException.
    switch(id) {
      case 0:
        {
          GroupChatLayer.onChatComponentReady((ChatContract.IChat) p);
          return;
        }
      default:
        {
          AudioMediaProviderImpl.notifyResult((Boolean) p);
          return;
        }
    }
  }
}
