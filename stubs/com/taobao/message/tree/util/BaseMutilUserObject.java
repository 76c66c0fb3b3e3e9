// Stand-in for the message SDK class com.taobao.message.tree.util.BaseMutilUserObject (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.util;

import com.taobao.message.tree.core.DynamicData;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.task.Task;
import io.reactivex.Observable;
import java.util.List;
import java.util.Map;

public class BaseMutilUserObject {
    public BaseMutilUserObject() {
    }
    public BaseMutilUserObject(String p0) {
    }
    private Observable<List<DynamicData>> mContentNode;
    public String apply(ContentNode p0) { return null; }
    public Object build(String p0, Object p1) { return null; }
    public Object createObject(ContentNode p0) { return null; }
    public Observable customTask(Task p0) { return null; }
    public void enableEvent(boolean p0) { }
    public Observable<List<DynamicData>> getContentNode() { return mContentNode; }
    public Map<String, Object> getData(ContentNode p0) { return null; }
    public void post(Object p0) { }
    public void timeoutHandle(Object p0) { }
    public Observable toObservable(String p0, String p1, int p2) { return null; }
    public Object build(String p0, Map<String, Object> p1) { return null; }
    public void timeoutHandle(List<DynamicData> p0) { }
}
