/*
 * Handles conversation view-map profiles for DingTalk on top of ImIConversationViewMapProfileImpl.
 * Profile listing is passed straight to the parent, and refreshViewMap does nothing. The display
 * name gets the conversation's branch from ext appended in parentheses.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap.conv;

import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;

import java.util.List;
import java.util.Map;

/**
 * 这里处理了针对钉钉多企业准备的处理。
 */
public class DingTalkIConversationViewMapProfileImpl extends ImIConversationViewMapProfileImpl {

    public DingTalkIConversationViewMapProfileImpl(String identity, String identityType) {
        super(identity, identityType);
    }

    @Override
    public boolean doListProfile(List<ProfileTarget> paramList,
                                 Map<String, Conversation> finalConversationsMap,
                                 List<Conversation> finalConversationsList,
                                 DataCallback<List<Conversation>> callback) {
        return super.doListProfile(paramList, finalConversationsMap, finalConversationsList, callback);
    }

    /**
     * This override is empty, so calls on this type leave the conversation list untouched.
     */
    @Override
    public void refreshViewMap(List<Conversation> conList, String identity, String identityType) {
    }

    @Override
    public void mergeDisplayName(Conversation conversation, String displayName) {
        // A non-empty name is first set as is, then replaced when ext has a non-empty branch. For
        // example, name "Sales" with branch "East" becomes "Sales(East)".
        if (!TextUtils.isEmpty(displayName)) {
            conversation.setViewMapValue("displayName", displayName);
            String branch = ValueUtil.getString(conversation.getExt(), "branch");
            if (!TextUtils.isEmpty(branch)) {
                conversation.setViewMapValue("displayName", displayName + "(" + branch + ")");
            }
        } else {
            // With no name, the conversation name from its content is used and no branch is added.
            conversation.setViewMapValue("displayName",
                    conversation.getConversationContent().getConversationName());
        }
    }
}
