// Stand-in for the message SDK class com.taobao.message.kit.provider.init.CrossPFDbVersion (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.provider.init;

public class CrossPFDbVersion {
    public int sdkVersion;
    public int syncVersion;
}
