// Stand-in for the message SDK interface com.taobao.message.datasdk.calucatorcenter.inject.IMainDataInject (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.calucatorcenter.inject;

import com.taobao.message.datasdk.calucatorcenter.model.MainDataInfo;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

import java.util.Map;

public interface IMainDataInject<K, V> {
    String getUniqueDataId(K p0);
    void load(Direction p0, int p1, K p2, Map<String, Object> p3, DataCallback<MainDataInfo<K, V>> p4);
    void loadFromMiddle(int p0, K p1, Map<String, Object> p2, DataCallback<MainDataInfo<K, V>> p3);
    String getKey();
    void reload(Direction p0, int p1, Map<String, Object> p2, DataCallback<MainDataInfo<K, V>> p3);
}
