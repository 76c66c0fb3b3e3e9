// Stand-in for the IM SDK class YWTribeConversationBody (com.alibaba.mobileim.conversation.YWTribeConversationBody): a group conversation's body: the group (tribe). It lies in src/main/java because YWTribe does.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

public abstract class YWTribeConversationBody extends YWConversationBody {
    public abstract YWTribe getTribe();
}
