// Stand-in for the message SDK class com.taobao.message.lab.comfrm.support.ut.UserTrack (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.lab.comfrm.support.ut;

public class UserTrack {
    public Object actionName;
    public Object args;
    public int[] indexs;
    public Object name;
    public Object pageName;
    public String spmB;
}
