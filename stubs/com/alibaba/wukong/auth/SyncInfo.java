// Stand-in for the IM SDK class SyncInfo (com.alibaba.wukong.auth.SyncInfo): where the message sync stands (last pts, sequence number and time), as the sync service saves and reads it.
package com.alibaba.wukong.auth;

public class SyncInfo {
    public long pts;
    public long seq;
    public long time;
}
