// Stand-in for the message SDK class com.taobao.message.groupchat.mtop.qrcode.QrCodeBusiness (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.groupchat.mtop.qrcode;

public class QrCodeBusiness {
    public static void genTaoPasswordShortUrl(String p0, String p1, String p2, Object p3) { }
    public static Object getQrcode(String p0, Object p1) { return null; }
}
