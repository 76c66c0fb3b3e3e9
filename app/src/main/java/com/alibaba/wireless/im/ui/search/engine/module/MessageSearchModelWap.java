/*
 * Groups a conversation with the messages found in it by a search. messageCount is set on its own
 * and not derived from messageFtsList, so it can differ from the list's size, and serializing
 * requires the list to be a serializable implementation.
 */
package com.alibaba.wireless.im.ui.search.engine.module;

import java.io.Serializable;
import java.util.List;

public class MessageSearchModelWap implements Serializable{

  private ConversationViewMapFts conversationViewMapFts;

  private List<MessageFts> messageFtsList;

  private int messageCount;

  public ConversationViewMapFts getConversationViewMapFts() {
    return conversationViewMapFts;
  }

  public int getMessageCount() {
    return messageCount;
  }

  public List<MessageFts> getMessageFtsList() {
    return messageFtsList;
  }

  public void setConversationViewMapFts(ConversationViewMapFts conversationViewMapFts) {
    this.conversationViewMapFts = conversationViewMapFts;
  }

  public void setMessageCount(int messageCount) {
    this.messageCount = messageCount;
  }

  public void setMessageFtsList(List<MessageFts> messageFtsList) {
    this.messageFtsList = messageFtsList;
  }
}
