// Stand-in for the IM SDK class YWPushInfo (com.alibaba.mobileim.conversation.YWPushInfo): only the name so far (a type the app names); the members the app calls are not written yet.
package com.alibaba.mobileim.conversation;

public class YWPushInfo {
}
