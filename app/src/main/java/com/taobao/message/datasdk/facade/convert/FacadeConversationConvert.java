/*
 * Turns a list of conversation codes into delete-conversation notification messages, one per code,
 * in input order.
 */
package com.taobao.message.datasdk.facade.convert;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage;

import java.util.ArrayList;
import java.util.List;

public class FacadeConversationConvert {

    public static List<NtfDeleteConversationMessage> convertConversationDeleteAllEvent(List<String> ccodes) {
        // A null list gives null, not an empty list; an empty list gives an empty result.
        if (ccodes == null) return null;
        List<NtfDeleteConversationMessage> result = new ArrayList<>();
        for (String ccode : ccodes) {
            NtfDeleteConversationMessage item = new NtfDeleteConversationMessage();
            item.setConversationCode(ccode);
            result.add(item);
        }
        return result;
    }
}
