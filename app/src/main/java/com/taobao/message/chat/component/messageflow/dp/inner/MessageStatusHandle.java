/*
 * Stores upload progress for a message looked up by its code. The value goes into the message's
 * view map, and only for image and video messages. A null map, an unknown code or any other
 * message type leaves everything unchanged.
 */
package com.taobao.message.chat.component.messageflow.dp.inner;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.Map;

public class MessageStatusHandle{

    public static void updateMessageStatus(Map<MsgCode, Message> id2ItemMap, MsgCode targetMsgCode, int status, int progress){
        // A null map or a code with no entry returns silently.
        if(id2ItemMap == null){
            return;
        }
        Message message = id2ItemMap.get(targetMsgCode);
        if(message == null){
            return;
        }
        // 102: image, 105: video
        if(message.getMsgType() == 102){
            updateImageMessage(message, status, progress);
        }else if(message.getMsgType() == 105){
            updateVideoMessage(message, status, progress);
        }
    }

    private static void updateImageMessage(Message message, int status, int progress){
        // Puts the progress under the same key each time, replacing any earlier value.
        message.getViewMap().put("upload_progress", progress);
    }

    private static void updateVideoMessage(Message message, int status, int progress){
        message.getViewMap().put("upload_progress", progress);
    }
}
