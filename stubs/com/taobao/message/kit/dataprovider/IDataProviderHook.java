// Stand-in for the message SDK interface com.taobao.message.kit.dataprovider.IDataProviderHook (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.dataprovider;

import java.util.List;

public interface IDataProviderHook<T> {
    void hookAfterDataHandle(Object p0);
    List hookBeforeDataHandle(List p0, Object p1);
    void onStart();
    void onStop();
}
