// Stand-in for the message SDK class com.taobao.message.groupchat.facade.GroupTitleFeature (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.groupchat.facade;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.chat.ChatBizFeature;

public class GroupTitleFeature extends ChatBizFeature {
    // A group chat feature of the chat page; the stand-in adds no behaviour and is named by its class.
    @NonNull
    @Override
    public String getName() {
        return GroupTitleFeature.class.getName();
    }
}
