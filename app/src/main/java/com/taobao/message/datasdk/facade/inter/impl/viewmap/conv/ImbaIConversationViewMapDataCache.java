/*
 * For each given identifier, builds a companion identifier with the same target and bizType but
 * the other entity type, and sets its create context CreateIfNotExist to 0. An input of "PU" maps
 * to "UU", and every other entity type maps to "PU". Change listening covers profile updates only.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap.conv;

import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;

import java.util.ArrayList;
import java.util.List;

public class ImbaIConversationViewMapDataCache extends AbstractIConversationViewMapDataCache {
    protected static final String TAG = "viewMap:imba:cache";

    public ImbaIConversationViewMapDataCache(String identity, String identityType) {
        super(identity, identityType);
    }

    @Override
    public List<ConversationIdentifier> addConversationIdentifierList(List<ConversationIdentifier> data) {
        List<ConversationIdentifier> identifierList = new ArrayList<>();
        for (ConversationIdentifier identifier : data) {
            ConversationIdentifier temp = new ConversationIdentifier();
            temp.setTarget(identifier.getTarget());
            temp.setBizType(identifier.getBizType());
            if (TextUtils.equals(identifier.getEntityType(), "PU")) {
                temp.setEntityType("UU");
            } else {
                temp.setEntityType("PU");
            }
            temp.getCreateContext().put("CreateIfNotExist", 0);
            identifierList.add(temp);
        }
        return identifierList;
    }

    @Override
    public void addConversationViewMapDataChangeListener() {
        addProfileDataChangeListener();
    }
}
