// Stand-in for the IM SDK class SyncRpc (com.alibaba.wukong.auth.SyncRpc): only the members that the app calls.
package com.alibaba.wukong.auth;

public class SyncRpc {
    public void ackDiff(com.alibaba.wukong.auth.SyncInfo p0, Object p1) {
    }
}
