// Stand-in for the outside class AMPPictureMessage (com.taobao.wireless.amp.im.api.model, not served): the members that the app calls, with plain default answers.
package com.taobao.wireless.amp.im.api.model;

public class AMPPictureMessage {
    public AMPPictureMessage() {
    }

    public <T> T getGifUrl() {
        return null;
    }

    public <T> T getHeight() {
        return null;
    }

    public boolean getIsEmoticon() {
        return false;
    }

    public <T> T getSyncId() {
        return null;
    }

    public <T> T getUrl() {
        return null;
    }

    public <T> T getWidth() {
        return null;
    }

    public void setHeight(int a0) {
    }

    public void setWidth(int a0) {
    }
}
