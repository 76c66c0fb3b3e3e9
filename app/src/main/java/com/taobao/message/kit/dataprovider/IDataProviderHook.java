// Stand-in for the message SDK interface com.taobao.message.kit.dataprovider.IDataProviderHook (outside code, not in the tree):
// only the members that the app's files use, in the form they use them. It sits here, beside the tree's classes it
// names (ListDataProvider), because stubs/ cannot compile them alone.
// A hook of a ListDataProvider: it may change the items before the provider takes them, is told after, and follows
// the provider's start and stop.
package com.taobao.message.kit.dataprovider;

import java.util.List;

public interface IDataProviderHook<T> {
    List<T> hookBeforeDataHandle(List<T> items, CallContext callContext);
    List<T> hookAfterDataHandle(ListDataProvider provider);
    void onStart();
    void onStop();
}
