// Stand-in for the message SDK interface com.taobao.message.kit.provider.listener.FileUpdateListener (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.provider.listener;

import java.util.Map;

public interface FileUpdateListener {
    void onError(String p0, Object p1);
    void onError(String p0, String p1);
    void onProgress(Integer p0);
    void onProgress(int p0);
    void onFinish(String p0, Map<String, Object> p1);
}
