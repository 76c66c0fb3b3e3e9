// Stand-in for the outside class AMPSystemMessage (com.taobao.wireless.amp.im.api.model, not served): the members that the app calls, with plain default answers.
package com.taobao.wireless.amp.im.api.model;

public class AMPSystemMessage {
    public AMPSystemMessage() {
    }

    public <T> T getContent() {
        return null;
    }

    public <T> T getSyncId() {
        return null;
    }
}
