// Stand-in for the IM SDK class WxAtMsgSendHandler (com.alibaba.mobileim.channel.helper.WxAtMsgSendHandler): only the members that the app calls.
package com.alibaba.mobileim.channel.helper;

public class WxAtMsgSendHandler {
}
