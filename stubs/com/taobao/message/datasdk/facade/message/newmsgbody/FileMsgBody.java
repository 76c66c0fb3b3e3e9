// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.newmsgbody.FileMsgBody (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.Map;

public class FileMsgBody {
    public FileMsgBody() {
    }
    public FileMsgBody(Object p0) {
    }
    public FileMsgBody(Map<String,Object> p0) {
    }
    private Object mFileMeta;
    public Object getFileMeta() { return mFileMeta; }
}
