// Stand-in for the message SDK interface com.taobao.message.tree.core.NodeAdapter (outside code, not in the tree):
// turns the content nodes of a conversation tree of one node type into their objects and back, and runs the custom
// tasks on nodes of its type.
package com.taobao.message.tree.core;

import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.task.Task;

import io.reactivex.Observable;

import java.util.Map;

public interface NodeAdapter {
    Object createObject(ContentNode node);

    Map<String, Object> getData(ContentNode node);

    Object build(String dynamicId, Map<String, Object> data);

    <T> Observable<T> customTask(Task task);
}
