package com.taobao.message.chat.component.messageflow.data.source;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.Comparator;

/**
 * Orders messages oldest first by sort time in microseconds. Equal times compare as 0, so their
 * order comes only from the sort's stability.
 */
public class MessageComparator implements Comparator<Message> {
  @Override
  public int compare(Message o1, Message o2) {
    if (o1.getSortTimeMicrosecond() > o2.getSortTimeMicrosecond()) {
      return 1; // First time is newer than second
    } else if (o1.getSortTimeMicrosecond() < o2.getSortTimeMicrosecond()) {
      return -1; // First time is older than second
    } else {
      return 0;
    }
  }
}
