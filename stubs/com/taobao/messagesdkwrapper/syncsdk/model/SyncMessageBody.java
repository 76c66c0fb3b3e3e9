// Stand-in for the message SDK class com.taobao.messagesdkwrapper.syncsdk.model.SyncMessageBody (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.syncsdk.model;

public class SyncMessageBody {
    public java.util.Map<String, Object> ext;
    public String syncID;
    public String uniqID;
}
