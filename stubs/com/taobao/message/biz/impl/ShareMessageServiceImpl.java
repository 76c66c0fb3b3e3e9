// Stand-in for the message SDK class com.taobao.message.biz.impl.ShareMessageServiceImpl (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.biz.impl;

public class ShareMessageServiceImpl {
    public ShareMessageServiceImpl() {
    }
    public ShareMessageServiceImpl(String p0, String p1) {
    }
}
