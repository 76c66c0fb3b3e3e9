/*
 * Builds an Audio view model from a group message's body and attaches it to the view object
 * without a bubble. Recognized text comes from two sources, and the message-level one wins. The
 * text is marked for display only when it is non-empty and the local ext flag is set. When the
 * message has no original data, the view object is left untouched.
 */
package com.taobao.message.chat.component.group.util.convert;

import android.text.TextUtils;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.message.audio.Audio;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewAudioMsgBody;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.Map;

public class GroupAudioMessageConverter implements IGroupMessageConverter {

    @Override
    public void convert(GroupMessage groupMessage,MessageVO vo) {
        Message message=groupMessage.toMessage();
        if(message.getOriginalData()==null){
            return;
        }
        NewAudioMsgBody audioMsgBody = new NewAudioMsgBody(message.getOriginalData(), message.getLocalExt());
        Audio audio = new Audio(audioMsgBody.getUrl(), audioMsgBody.getDuration());
        audio.localPath = audioMsgBody.getAudioLocalPath();
        Map<String, Object> bodyExt = audioMsgBody.getExt();
        if (bodyExt != null) {
            // First source of recognized text: the body's own ext map.
            Object text = bodyExt.get("audio_text");
            if (text != null) {
                audio.audioText = (String) text;
            }
        }
        // Second source, read from the message's biz data ext with "" as the default; a non-empty
        // value replaces whatever the body ext supplied.
        String audio_text = (String) NewMessageExtUtil.getMsgBizDataExt(message, "audio_text", "");
        if (!TextUtils.isEmpty(audio_text)) {
            audio.audioText = audio_text;
        }
        if(!TextUtils.isEmpty(audio.audioText) && message.getLocalExt().containsKey("audio_show_text")) {
            Object o = message.getLocalExt().get("audio_show_text");
            // Matched case-insensitively on the string form, so both the string "1" and the number
            // 1 turn showText on.
            if (o != null && "1".equalsIgnoreCase(String.valueOf(o))) {
                audio.showText = true;
            }
        }
        vo.content = audio;
        vo.needBubble = false;
    }
}
