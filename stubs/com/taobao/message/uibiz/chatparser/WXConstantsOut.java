// Stand-in for the message SDK class com.taobao.message.uibiz.chatparser.WXConstantsOut (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.chatparser;

public class WXConstantsOut {
    public static final String IS_TAO_BAO = "IS_TAO_BAO";
    public static final String NEEDBYPASS = "NEEDBYPASS";
    public static final String TARGETID = "TARGETID";
    public static final String TARGET_USERID = "TARGET_USERID";
}
