// Stand-in for the message SDK class com.taobao.message.tree.core.compute.NodeFuncFactory (outside code, not in the tree):
// the node functions of one account's tree, registered and found by name; an unknown name finds none (null).
package com.taobao.message.tree.core.compute;

import com.taobao.message.tree.core.model.ContentNode;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NodeFuncFactory {
    private final Map<String, Function<ContentNode, ?>> mFunctions = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public <V> Function<ContentNode, V> getFunction(String name) {
        return name == null ? null : (Function<ContentNode, V>) mFunctions.get(name);
    }

    public void registerFunc(String name, Function<ContentNode, ?> function) {
        if (name != null && function != null) {
            mFunctions.put(name, function);
        }
    }
}
