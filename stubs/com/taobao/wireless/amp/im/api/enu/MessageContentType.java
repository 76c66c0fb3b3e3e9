// Stand-in for the outside enum MessageContentType (com.taobao.wireless.amp.im.api.enu, not served): the content types of an AMP message; code() is the text kept in a message's contentType.
package com.taobao.wireless.amp.im.api.enu;

public enum MessageContentType {
    text, picture, system, weexCard, voice, video, share;

    public String code() {
        return name();
    }
}
