// Stand-in for the message SDK interface com.taobao.message.chat.component.expression.oldwangxin.roam.IRoamServer (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.expression.oldwangxin.roam;

import com.taobao.message.chat.component.expression.oldwangxin.Account;

public interface IRoamServer {
    int MESSAGE = 1;
    void deletePackage(Account p0, String p1, Object p2);
    void getPackage(Account p0, String p1, boolean p2, Object p3);
    void getRoamDir(Account p0, Object p1);
    void resetTimeStamp(String p0, String p1);
    void setPackage(Account p0, String p1, String p2, Object p3);
    void setRoamDir(Account p0, String p1, Object p2);
    public static class RoamServerCallback {
        public void onError(int p0, String p1) { }
        public void onSuccess(String p0) { }
        public void onSuccess(String p0, Object... p1) { }
        public void onSuccess(String p0, int p1) { }
    }
}
