// Stand-in for the IM SDK class MsgUtil (com.alibaba.mobileim.channel.util.MsgUtil): an IM SDK helper; what needs the IM server or engine answers absent, the rest hands on to Android (only the members that the app calls).
package com.alibaba.mobileim.channel.util;

public class MsgUtil {
    public static boolean shouldDropTheMessage(com.alibaba.mobileim.channel.message.IMsg p0) {
        return false;
    }
}
