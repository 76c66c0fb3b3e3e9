// Stand-in for the IM SDK class UnpackMsgUtil (com.alibaba.mobileim.channel.message.UnpackMsgUtil), with the members that the app calls.
package com.alibaba.mobileim.channel.message;

public class UnpackMsgUtil {
}
