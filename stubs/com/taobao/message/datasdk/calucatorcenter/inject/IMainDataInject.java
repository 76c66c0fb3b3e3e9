// Stand-in for the message SDK interface com.taobao.message.datasdk.calucatorcenter.inject.IMainDataInject (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.calucatorcenter.inject;

import java.util.Map;

public interface IMainDataInject<K, V> {
    String getUniqueDataId(K p0);
    void load(Direction p0, int p1, K p2, Object p3, Object p4);
    void loadFromMiddle(int p0, K p1, Object p2, Object p3);
    void load(Direction p0, int p1, K p2, Map<String, Object> p3, Object p4);
    void loadFromMiddle(int p0, K p1, Map<String, Object> p2, Object p3);
    String getKey();
    void reload(Direction p0, int p1, Object p2, Object p3);
    void reload(Direction p0, int p1, Map<String, Object> p2, Object p3);
}
