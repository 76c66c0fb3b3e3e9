/*
 * Variant of MessageViewConfigAdapter whose read status is switched by a remote config flag. Its
 * read and unread texts depend on the message's "rc" and "rcd" ext entries and on the conversation
 * type.
 */
package com.taobao.message.chat.config;

import android.taobao.zenlarex.util.BoundItemClickListener;
import android.text.TextUtils;

import com.ali.user.mobile.login.tasks.UnreadTextFormatter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public class CCMessageViewConfigAdapter extends MessageViewConfigAdapter {
    private final static String READ_STATE_ALlOWED = "0";
    private final static String READ_STATE_FORBIDDEN = "1";
    private final static String READ_STATE_READONLY = "2";
    /**
     * Values of the "rcd" ext entry: "0" or empty allows both texts, "2" allows only the read
     * text, and "3" allows only the unread text; any other value shows neither.
     */
    private final static String READ_STATE_UNREADONLY = "3";


    public CCMessageViewConfigAdapter(String identifier, String bizType){
        super(identifier, bizType);
    }

    @Override
    public boolean enableReadStatus(int messageType, Message message) {
        // Ignores its arguments; read status is on unless the "close_showunreadnum_biz" switch
        // holds something other than its default "0".
        return BoundItemClickListener.getConfig("cpm_data_switch", "close_showunreadnum_biz", "0").equals("0");
    }

    @Override
    public void setReadUnreadText(Message message, MessageVO vo, ConversationIdentifier conversationIdentifier) {
        String readstate = ValueUtil.getString(message.getExt(), "rc");
        String rcd = ValueUtil.getString(message.getExt(), "rcd");
        // Nothing is set unless "rc" is "Y". Entity types other than "G" and "U" also leave vo
        // untouched.
        if(TextUtils.equals(readstate,"Y")){
          if(TextUtils.equals("G", conversationIdentifier.getEntityType())){  //群聊
            int unreadCount = 0;
            // A missing receiver state counts as zero unread, which selects the read branch.
            // Example: a group message with 5 unread and rcd "3" gets a formatted unread text,
            // while 0 unread with rcd "3" sets nothing.
            if(message.getReceiverState()!=null){
              unreadCount = message.getReceiverState().getUnread().getCount();
            }
            if(unreadCount==0){ //已读
              if (READ_STATE_ALlOWED.equals(rcd) || READ_STATE_READONLY.equals(rcd) || TextUtils.isEmpty(rcd)) {//允许显示已读
                vo.readText = "全部已读";
              }
            } else { //未读
              if (READ_STATE_ALlOWED.equals(rcd) || READ_STATE_UNREADONLY.equals(rcd) || TextUtils.isEmpty(rcd)) {//允许显示未读
                vo.unReadText = UnreadTextFormatter.format(unreadCount, "人未读");
              }
            }
          }  else if (TextUtils.equals("U", conversationIdentifier.getEntityType())) {//单聊
            int unreadCount = 0;
            if(message.getReceiverState()!=null){
              unreadCount = message.getReceiverState().getUnread().getCount();
            }
            if(unreadCount==0){ //已读
              if (READ_STATE_ALlOWED.equals(rcd) || READ_STATE_READONLY.equals(rcd) || TextUtils.isEmpty(rcd)) {//允许显示已读
                vo.readText = "已读";
              }
            }else {//未读
              if (READ_STATE_ALlOWED.equals(rcd) || READ_STATE_UNREADONLY.equals(rcd) || TextUtils.isEmpty(rcd)) {//允许显示未读
                vo.unReadText = "未读";
              }
            }
          }
        }
    }
}
