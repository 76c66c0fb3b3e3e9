// Stand-in for the message SDK interface com.taobao.message.tree.core.NodeAdapter (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.core;

import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.task.Task;
import io.reactivex.ObservableSource;
import java.util.Map;

public interface NodeAdapter {
    Object build(String p0, Object p1);
    Object createObject(ContentNode p0);
    ObservableSource customTask(Task p0);
    Map<String,Object> getData(ContentNode p0);
    Object build(String p0, Map<String,Object> p1);
}
