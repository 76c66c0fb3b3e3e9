// Stand-in for the outside class MessageType (com.taobao.wireless.amp.im.api.enu, not served): the members that the app calls, with plain default answers.
package com.taobao.wireless.amp.im.api.enu;

public class MessageType {
    public MessageType() {
    }

    public static Object group;
}
