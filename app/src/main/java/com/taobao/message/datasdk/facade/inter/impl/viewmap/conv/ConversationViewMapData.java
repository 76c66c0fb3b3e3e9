/*
 * Holds one cached view-map entry: the conversation identifier, its view map and a delete status.
 * getViewMap creates an empty map on first use, so callers can always put into it. setViewMap
 * ignores null, so an existing map is kept. deleteStatus starts at 0, and handle treats 1 as
 * deleted and rebuilds the entry.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap.conv;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;

import java.util.HashMap;
import java.util.Map;

public class ConversationViewMapData {
    private ConversationIdentifier conversationIdentifier;
    private Map<String, Object> viewMap;
    private int deleteStatus = 0;

    public Map<String, Object> getViewMap() {
        if (viewMap == null) {
            viewMap = new HashMap<String, Object>();
        }
        return viewMap;
    }

    public void setConversationIdentifier(ConversationIdentifier conversationIdentifier) {
        this.conversationIdentifier = conversationIdentifier;
    }

    public void setDeleteStatus(int deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public void setViewMap(Map<String, Object> viewMap) {

        if (viewMap == null) {
            return;
        }
        this.viewMap = viewMap;
    }

    public ConversationIdentifier getConversationIdentifier() {
        return conversationIdentifier;
    }

    public int getDeleteStatus() {
        return deleteStatus;
    }
}
