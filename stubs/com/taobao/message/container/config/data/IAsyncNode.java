// Stand-in for the message SDK interface com.taobao.message.container.config.data.IAsyncNode (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.config.data;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import java.util.List;

public interface IAsyncNode<T> {
    int exec(Object p0);
    ObservableSource<Object> apply(Observable<Object> p0);
    void removeCache(List<Object> p0);
    void removeStore(List<Object> p0);
}
