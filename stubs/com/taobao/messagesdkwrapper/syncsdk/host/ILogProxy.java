// Stand-in for the message SDK interface com.taobao.messagesdkwrapper.syncsdk.host.ILogProxy (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.syncsdk.host;

public interface ILogProxy {
    int getLogLevel();
    void log(int p0, String p1);
}
