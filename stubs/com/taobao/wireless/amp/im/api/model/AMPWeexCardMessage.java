// Stand-in for the outside class AMPWeexCardMessage (com.taobao.wireless.amp.im.api.model, not served): the members that the app calls, with plain default answers.
package com.taobao.wireless.amp.im.api.model;

public class AMPWeexCardMessage extends AMPMessage {
    public AMPWeexCardMessage() {
    }


    private long id;

    public long getId() {
        return id;
    }

    public String getWxData() {
        return null;
    }

    public String getWxDisplayName() {
        return null;
    }

    public String getWxDisplayType() {
        return null;
    }

    public String getWxIdentity() {
        return null;
    }

    public String getWxOpt() {
        return null;
    }

    public String getWxTplUrl() {
        return null;
    }
}
