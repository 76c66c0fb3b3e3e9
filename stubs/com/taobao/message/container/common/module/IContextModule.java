// Stand-in for the message SDK interface com.taobao.message.container.common.module.IContextModule (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.common.module;

import java.util.Map;

public interface IContextModule {
    String getName();
    int getVersion();
    void recordPerf(Object p0);
    void recordPerf(Map p0);
    void reportError(String p0, String p1, String p2, String p3);
    void reportEvent(String p0, Object p1);
    void reportEvent(String p0, Map<String, Object> p1);
}
