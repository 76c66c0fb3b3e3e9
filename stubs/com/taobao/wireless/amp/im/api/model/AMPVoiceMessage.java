// Stand-in for the outside class AMPVoiceMessage (com.taobao.wireless.amp.im.api.model, not served): the members that the app calls, with plain default answers.
package com.taobao.wireless.amp.im.api.model;

public class AMPVoiceMessage {
    public AMPVoiceMessage() {
    }

    public <T> T getDuration() {
        return null;
    }

    public <T> T getSyncId() {
        return null;
    }

    public <T> T getUrl() {
        return null;
    }
}
