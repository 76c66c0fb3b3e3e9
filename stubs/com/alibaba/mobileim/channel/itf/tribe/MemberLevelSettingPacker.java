// Stand-in for the IM SDK class MemberLevelSettingPacker (com.alibaba.mobileim.channel.itf.tribe.MemberLevelSettingPacker): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.channel.itf.tribe;

public class MemberLevelSettingPacker {
    private int level;
    private long tid;
    private String userId;

    public void setLevel(int p0) {
        this.level = p0;
    }

    public void setTid(long p0) {
        this.tid = p0;
    }

    public void setUserId(String p0) {
        this.userId = p0;
    }

    public <T> T packData() {
        return null;
    }
}
