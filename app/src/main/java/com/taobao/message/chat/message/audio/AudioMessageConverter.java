/*
 * Turns an audio message into the view model for the message flow. It builds an Audio from the
 * message body's url, duration and local path, takes any transcript text, and decides whether that
 * text is shown. It then sets the Audio as the content and turns off the bubble. Nothing is filled
 * in when the message has no original data.
 */
package com.taobao.message.chat.message.audio;

import android.text.TextUtils;

import com.taobao.message.chat.component.messageflow.IMessageViewConfigService;
import com.taobao.message.chat.component.messageflow.convert.ConvertContext;
import com.taobao.message.chat.component.messageflow.convert.ITypeMessageConverter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewAudioMsgBody;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public class AudioMessageConverter implements ITypeMessageConverter {
    @Override
    public boolean convert(Message messageDO, ConvertContext context, MessageVO messageVO) {
        // 拦截，如果originData为null，不进行渲染
        if (messageDO.getOriginalData() == null) {
            return false;
        }

        // The body reads both the original data and the local extension, so the local path comes
        // from locally stored values.
        NewAudioMsgBody audioMsgBody = new NewAudioMsgBody(messageDO.getOriginalData(),messageDO.getLocalExt());
        Audio audio = new Audio(audioMsgBody.getUrl(), audioMsgBody.getDuration());
        audio.localPath = audioMsgBody.getAudioLocalPath();
        if (audioMsgBody.getExt() != null) {
            Object audioText = audioMsgBody.getExt().get("audio_text");
            if (audioText != null) {
                audio.audioText = (String) audioText;
            }
        }

        // Text from the business extension overrides the body's text. The default "" counts as
        // empty, so the earlier value is kept.
        String audioTextBiz = (String) NewMessageExtUtil.getMsgBizDataExt(messageDO,"audio_text", "");
        if(!TextUtils.isEmpty(audioTextBiz)){
            audio.audioText = audioTextBiz;
        }

        // Showing text is only decided when there is text. The view config comes first; otherwise
        // the local flag must read "1" in any case, such as the integer 1 or the string "1".
        if (!TextUtils.isEmpty(audio.audioText)) {
            if(isShowAudioText(context)){
                audio.showText = true;
            }else {
                if(messageDO.getLocalExt().containsKey("audio_show_text")){
                    Object audioShowText = messageDO.getLocalExt().get("audio_show_text");
                    if (audioShowText != null && "1".equalsIgnoreCase(String.valueOf(audioShowText))) {
                        audio.showText = true;
                    }
                }
            }
        }

        messageVO.content = audio;
        messageVO.needBubble = false;
        return true;
    }

    /**
     * With no config service this returns false, so the decision falls to the per-message local
     * flag.
     */
    private boolean isShowAudioText(ConvertContext context) {
        IMessageViewConfigService messageViewConfigService = context.getMessageViewConfigService();
        if (messageViewConfigService != null) {
            return messageViewConfigService.isShowAudioText();
        }
        return false;
    }

    @Override
    public boolean isSupport(int msgType) {
        // Only message type 104 is routed to this converter.
        return msgType == 104;
    }
}
