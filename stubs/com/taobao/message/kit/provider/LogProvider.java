// Stand-in for the message SDK interface com.taobao.message.kit.provider.LogProvider (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.provider;

public interface LogProvider {
    void log(int p0, String p1, String p2);
}
