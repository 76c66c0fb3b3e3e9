// Stand-in for the outside class MessageContentType (com.taobao.wireless.amp.im.api.enu, not served): the members that the app calls, with plain default answers.
package com.taobao.wireless.amp.im.api.enu;

public class MessageContentType {
    public MessageContentType() {
    }

    public static Object picture;

    public static Object share;

    public static Object system;

    public static Object text;

    public static Object video;

    public static Object voice;

    public static Object weexCard;
}
