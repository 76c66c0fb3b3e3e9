// Stand-in for the IM SDK class YWPushInfo (com.alibaba.mobileim.conversation.YWPushInfo), with the members that the app calls.
package com.alibaba.mobileim.conversation;

public class YWPushInfo {
}
