// Stand-in for the message SDK interface com.taobao.messagesdkwrapper.syncsdk.host.IUTProxy (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.syncsdk.host;

public interface IUTProxy {
    void commitCount(String p0, String p1, int p2, String p3);
    void commitFail(String p0, String p1, int p2, String p3);
    void commitSuccess(String p0, String p1);
}
