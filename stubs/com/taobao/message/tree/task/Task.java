// Stand-in for the message SDK class com.taobao.message.tree.task.Task (outside code, not in the tree):
// a task on a conversation tree: its type (the tree's and the node adapters' task codes) and its data, which callers
// read as the data class the task type carries.
package com.taobao.message.tree.task;

public class Task<T> {
    private final int type;
    private final BaseTreeData data;

    public Task(int type, BaseTreeData data) {
        this.type = type;
        this.data = data;
    }

    public int getType() { return type; }

    @SuppressWarnings("unchecked")
    public T getData() { return (T) data; }
}
