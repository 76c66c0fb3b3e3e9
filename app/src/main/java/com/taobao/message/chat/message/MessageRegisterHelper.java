package com.taobao.message.chat.message;

import com.taobao.message.chat.component.messageflow.convert.MessageViewConverter;
import com.taobao.message.chat.component.messageflow.message.ComponentMapping;
import com.taobao.message.chat.message.audio.AudioMessageConverter;
import com.taobao.message.chat.message.system.RevokeMessageConverter;
import com.taobao.message.chat.message.text.TextMessageConverter;
import com.taobao.message.chat.message.video.VideoMessageConverter;

/**
 * Registers the chat's default message types: the converters of text (101), audio (104), video (105) and revoked
 * (108) messages, and the item names of their contents. Modules injected after the chat's may configure a type
 * again, which replaces its converters here.
 */
public class MessageRegisterHelper {

    public static void registerDefault() {
        MessageViewConverter.configMessage(101, new TextMessageConverter());
        MessageViewConverter.configMessage(104, new AudioMessageConverter());
        MessageViewConverter.configMessage(105, new VideoMessageConverter());
        MessageViewConverter.configMessage(108, new RevokeMessageConverter());
        ComponentMapping.configComponentMapping(new BasicMessageComMapping());
    }
}
