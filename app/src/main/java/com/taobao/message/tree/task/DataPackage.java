/*
 * Generic carrier passed between pipeline steps. namespace, task and contextId describe where the
 * work came from, and data holds the current payload. The copying constructor keeps the first
 * three and swaps in new data, so each step can change the payload type while keeping its context.
 */
package com.taobao.message.tree.task;

/**
 * 数据包裹 包环境信息(namespace)，任务信息(task)
 * @param <DATA>
 */
public class DataPackage<DATA> {
    private String namespace;
    private Task task;
    private String contextId;
    private DATA data;

    /**
     * data stays null until setData is called.
     */
    public DataPackage(String namespace, Task task, String contextId) {
        this(namespace, task, contextId, null);
    }

    public DataPackage(String namespace, Task task, String contextId, DATA data) {
        this.namespace = namespace;
        this.task = task;
        this.contextId = contextId;
        this.data = data;
    }

    public DataPackage(DataPackage dataPackage, DATA data) {
        this(dataPackage.getNamespace(), dataPackage.getTask(), dataPackage.getContextId(), data);
    }

    public String getContextId() {
        return contextId;
    }

    public DATA getData() {
        return data;
    }

    public String getNamespace() {
        return namespace;
    }

    public Task getTask() {
        return task;
    }

    /**
     * Setters change this instance and return it for chaining.
     */
    public DataPackage<DATA> setContextId(String contextId) {
        this.contextId = contextId;
        return this;
    }

    public DataPackage<DATA> setData(DATA data) {
        this.data = data;
        return this;
    }

    public DataPackage<DATA> setNamespace(String namespace) {
        this.namespace = namespace;
        return this;
    }

    public DataPackage<DATA> setTask(Task task) {
        this.task = task;
        return this;
    }
}
