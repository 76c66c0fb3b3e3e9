// Stand-in for the message SDK class com.taobao.message.container.config.data.node.Removable (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.config.data.node;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import java.util.List;

public class Removable {
    public void checkModels() { }
    public int exec(Object p0) { return 0; }
    public Observable<List<Object>> fetchAsync(Object p0) { return null; }
    public List<Object> fetchSync(Object p0) { return null; }
    public Observable<List<Object>> preFetch(Object p0) { return null; }
    public ObservableSource<Object> apply(Observable<Object> p0) { return null; }
    public void removeCache(List<Object> p0) { }
    public void removeStore(List<Object> p0) { }
}
