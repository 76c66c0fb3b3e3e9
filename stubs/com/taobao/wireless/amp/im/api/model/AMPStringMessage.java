// Stand-in for the outside class AMPStringMessage (com.taobao.wireless.amp.im.api.model, not served): the members that the app calls, with plain default answers.
package com.taobao.wireless.amp.im.api.model;

public class AMPStringMessage {
    public AMPStringMessage() {
    }

    public String getCallUserIds() {
        return null;
    }

    public <T> T getContent() {
        return null;
    }

    public <T> T getSyncId() {
        return null;
    }
}
