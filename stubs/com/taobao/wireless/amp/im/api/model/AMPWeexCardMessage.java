// Stand-in for the outside class AMPWeexCardMessage (com.taobao.wireless.amp.im.api.model, not served): the members that the app calls, with plain default answers.
package com.taobao.wireless.amp.im.api.model;

public class AMPWeexCardMessage extends AMPMessage {
    public AMPWeexCardMessage() {
    }


    public <T> T getId() {
        return null;
    }

    public <T> T getWxData() {
        return null;
    }

    public <T> T getWxDisplayName() {
        return null;
    }

    public <T> T getWxDisplayType() {
        return null;
    }

    public <T> T getWxIdentity() {
        return null;
    }

    public <T> T getWxOpt() {
        return null;
    }

    public <T> T getWxTplUrl() {
        return null;
    }
}
