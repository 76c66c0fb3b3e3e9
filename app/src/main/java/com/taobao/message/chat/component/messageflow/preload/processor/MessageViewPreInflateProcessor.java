/*
 * Pre-inflates the left, right and center chat wrapper views into a render pool, sized by how many
 * messages of each direction arrive. dealMessageRes posts the work to the UI handler; there each
 * message is sorted into a direction and tallied in a SparseIntArray, and then the pool
 * pre-renders each layout for its tally. The tallies live in the singleton and are not reset by
 * clear, so they grow across calls.
 */
package com.taobao.message.chat.component.messageflow.preload.processor;

import android.util.SparseIntArray;

import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderPool;
import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderType;
import com.taobao.message.chat.component.messageflow.view.WrapMessageViewHolder;
import com.taobao.message.datasdk.facade.message.MessageExtUtil;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.kit.preload.IMessageResCallBack;
import com.taobao.message.kit.preload.IMessageResProcessor;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageViewPreInflateProcessor implements IMessageResProcessor {

  private static MessageViewPreInflateProcessor instance = new MessageViewPreInflateProcessor();
  /**
   * Tally key for center-rendered messages, kept apart from the send and receive keys that
   * NewMessageExtUtil supplies.
   */
  private static final int DIRECTION_CENTER = -1;
  private MessageViewRenderPool messageViewRenderPool;
  private SparseIntArray messageWrapHolderTypeCount;

  private MessageViewPreInflateProcessor(){
    messageViewRenderPool = new MessageViewRenderPool();
    messageWrapHolderTypeCount = new SparseIntArray(16);
  }

  public static MessageViewPreInflateProcessor getInstance(){
    if(instance == null){
      synchronized (MessageViewPreInflateProcessor.class){
        if(instance == null){
          instance = new MessageViewPreInflateProcessor();
        }
      }
    }
    return instance;
  }

  @Override
  public void dealMessageRes(Map<String, Object> contextMap, Conversation conversation,
                             List<Message> messageList,
                             IMessageResCallBack callBack) {
    // View inflation runs on the UI thread, so the whole pass is posted there rather than run on
    // the caller's thread.
    UIHandler.post(new Runnable() {
      @Override
      public void run() {
        // Iterates a copy, so changes the caller makes to its list after posting do not disturb
        // this loop.
        List<Message> measureMessages = new ArrayList<>(messageList);
        for (Message message : measureMessages) {
          registerWrapView(message);
        }
        preInflateWrapView();
      }
    });
  }

  private void registerWrapView(Message message) {
    int msgDirection = getMessageDirection(message);
    // SparseIntArray.get returns 0 for a missing key, so the first message of a direction stores a
    // tally of 1.
    int currentHolderTypeCount = messageWrapHolderTypeCount.get(msgDirection);
    // All three layouts are registered again for every message, whatever its direction; only the
    // tally depends on the message.
    messageViewRenderPool.register(
            "mp_chat_item_msg_right",
            MessageViewRenderType.RIGHT,
            WrapMessageViewHolder.RIGHT_LAYOUT_ID);

    messageViewRenderPool.register(
            "mp_chat_item_msg_left",
            MessageViewRenderType.LEFT,
            WrapMessageViewHolder.LEFT_LAYOUT_ID);

    messageViewRenderPool.register(
            "mp_chat_item_msg_center",
            MessageViewRenderType.CENTER,
            WrapMessageViewHolder.CENTER_LAYOUT_ID);
    messageWrapHolderTypeCount.put(msgDirection, currentHolderTypeCount + 1);
  }

  private void preInflateWrapView() {
    // Each type gets at least 5 views: 3 received messages give 5 left views, and 12 give 12.
    int receiveHolderDefaultCount = Math.max(messageWrapHolderTypeCount.get(MessageExtUtil.Direction.RECEIVE.getValue()), 5);
    int sendHolderDefaultCount = Math.max(messageWrapHolderTypeCount.get(MessageExtUtil.Direction.SEND.getValue()), 5);
    int centralHolderDefaultCount = Math.max(messageWrapHolderTypeCount.get(DIRECTION_CENTER), 5);

    // Center views use the center tally, left views the receive tally and right views the send
    // tally.
    messageViewRenderPool.preRender(
            "mp_chat_item_msg_center",
            MessageViewRenderType.CENTER, centralHolderDefaultCount);
    messageViewRenderPool.preRender(
            "mp_chat_item_msg_left",
            MessageViewRenderType.LEFT, receiveHolderDefaultCount);
    messageViewRenderPool.preRender(
            "mp_chat_item_msg_right",
            MessageViewRenderType.RIGHT, sendHolderDefaultCount);
  }

  private int getMessageDirection(Message message) {
    // these message types and status 2 are rendered in the center
    if (message.getMsgType() == 106 ||
            message.getMsgType() == 108 ||
            message.getMsgType() == 118 ||
            message.getStatus() == 2
    ) {
      return DIRECTION_CENTER;
    }
    // Every other message keeps its send or receive direction as the tally key.
    return NewMessageExtUtil.getDirection(message);

  }

  /**
   * Releases only the pool; the direction tallies stay and still size the next pre-render.
   */
  public void clear(){
    messageViewRenderPool.release();
  }
}
