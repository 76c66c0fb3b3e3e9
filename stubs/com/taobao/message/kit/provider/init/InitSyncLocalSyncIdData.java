// Stand-in for the message SDK class com.taobao.message.kit.provider.init.InitSyncLocalSyncIdData (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.provider.init;

public class InitSyncLocalSyncIdData {
    public int namespace;
    public String syncDataType;
    public Object syncId;
    public InitSyncLocalSyncIdData() {
    }
    public InitSyncLocalSyncIdData(Integer p0, String p1, Long p2) {
    }
    public InitSyncLocalSyncIdData(int p0, String p1, long p2) {
    }
}
