// Stand-in for the message SDK class com.taobao.message.kit.provider.init.InitSyncLocalSyncIdData (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.provider.init;

public class InitSyncLocalSyncIdData {
    public int namespace;
    public String syncDataType;
    public long syncId;
    public InitSyncLocalSyncIdData() {
    }
    public InitSyncLocalSyncIdData(Integer p0, String p1, Long p2) {
        this(p0 == null ? 0 : p0, p1, p2 == null ? 0L : p2);
    }
    public InitSyncLocalSyncIdData(int p0, String p1, long p2) {
        namespace = p0;
        syncDataType = p1;
        syncId = p2;
    }
}
