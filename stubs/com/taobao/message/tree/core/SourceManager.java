// Stand-in for the message SDK interface com.taobao.message.tree.core.SourceManager (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.core;

import java.util.List;

public interface SourceManager {
    List<DynamicData> initAllSource();
    void registerSourceAdapter(String p0, SourceAdapter p1);
    void releaseAllSource();
    void unregisterSourceAdapter(String p0);
    List<DynamicData> initSource(List<String> p0);
    void releaseSource(List<String> p0);
}
