// Stand-in for the message SDK class com.taobao.message.tree.util.BaseMutilUserObject (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.util;

import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.task.Task;
import io.reactivex.Observable;

public class BaseMutilUserObject {
    public BaseMutilUserObject() {
    }
    public BaseMutilUserObject(String p0) {
    }
    public String apply(ContentNode p0) { return null; }
    public Object build(String p0, Object p1) { return null; }
    public Observable customTask(Task p0) { return null; }
    public void post(Object p0) { }
    public void timeoutHandle(Object p0) { }
    public Observable toObservable(String p0, String p1, int p2) { return null; }
}
