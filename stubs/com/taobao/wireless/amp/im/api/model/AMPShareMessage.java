// Stand-in for the outside class AMPShareMessage (com.taobao.wireless.amp.im.api.model, not served): the members that the app calls, with plain default answers.
package com.taobao.wireless.amp.im.api.model;

public class AMPShareMessage {
    public AMPShareMessage() {
    }

    public boolean getActionUrl() {
        return false;
    }
}
