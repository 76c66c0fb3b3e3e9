// Stand-in for the IM SDK class SyncInfo (com.alibaba.wukong.auth.SyncInfo): only the members that the app calls.
package com.alibaba.wukong.auth;

public class SyncInfo {
    public int pts;

    public int seq;

    public int time;
}
