// Stand-in for the outside class AMPVideoMessage (com.taobao.wireless.amp.im.api.model, not served): the members that the app calls, with plain default answers.
package com.taobao.wireless.amp.im.api.model;

public class AMPVideoMessage {
    public AMPVideoMessage() {
    }

    public <T> T getDuration() {
        return null;
    }

    public <T> T getHeight() {
        return null;
    }

    public <T> T getPic() {
        return null;
    }

    public <T> T getSize() {
        return null;
    }

    public <T> T getSyncId() {
        return null;
    }

    public <T> T getText() {
        return null;
    }

    public <T> T getUrl() {
        return null;
    }

    public <T> T getWidth() {
        return null;
    }
}
