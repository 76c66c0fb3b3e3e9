// Stand-in for the message SDK interface com.taobao.message.message_open_api.api.ISubscribeCall (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.message_open_api.api;

import com.taobao.message.message_open_api.bean.SubscribeEvent;
import com.taobao.message.message_open_api.core.IObserver;
import java.util.Map;

public interface ISubscribeCall<T> {
    void call(String p0, Object p1, Object p2, IObserver p3);
    void unsubscribe();
    void call(String p0, Object p1, Map<String, Object> p2, IObserver<SubscribeEvent<Object>> p3);
}
