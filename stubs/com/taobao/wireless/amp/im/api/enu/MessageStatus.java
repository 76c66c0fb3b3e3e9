// Stand-in for the outside class MessageStatus (com.taobao.wireless.amp.im.api.enu, not served): the members that the app calls, with plain default answers.
package com.taobao.wireless.amp.im.api.enu;

public class MessageStatus {
    public MessageStatus() {
    }

    public static Object read;
}
