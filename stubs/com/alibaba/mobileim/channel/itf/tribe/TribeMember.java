// Stand-in for the IM SDK class TribeMember (com.alibaba.mobileim.channel.itf.tribe.TribeMember): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.channel.itf.tribe;

public class TribeMember {
    private String uid;
    private String nick;
    private String role;

    public void setUid(String p0) {
        this.uid = p0;
    }

    public void setNick(String p0) {
        this.nick = p0;
    }

    public void setRole(String p0) {
        this.role = p0;
    }

    public String getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getRole() {
        return role;
    }
}
