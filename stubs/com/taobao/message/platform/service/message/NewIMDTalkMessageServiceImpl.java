// Stand-in for the message SDK class com.taobao.message.platform.service.message.NewIMDTalkMessageServiceImpl (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.platform.service.message;

public class NewIMDTalkMessageServiceImpl {
    public void addDTalkListeners() { }
}
