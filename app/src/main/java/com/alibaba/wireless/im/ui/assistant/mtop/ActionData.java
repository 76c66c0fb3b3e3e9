package com.alibaba.wireless.im.ui.assistant.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * What a message action does: its type (e.g. "url") and the url it opens.
 */
public class ActionData implements IMTOPDataObject {
    String actionType;
    String url;

    public String getActionType() {
        return actionType;
    }

    public String getUrl() {
        return url;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
