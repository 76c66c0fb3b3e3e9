// Stand-in for the message SDK class com.taobao.messagesdkwrapper.syncsdk.model.SyncMessage (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.syncsdk.model;

public class SyncMessage {
    public Object bizData;
    public SyncMessageBody syncBody;
}
