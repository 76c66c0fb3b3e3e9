/*
 * Declares the operations a tree facade offers: setting up and releasing a tree, adding and
 * removing nodes, queries that answer through Observables, change and removal notices for nodes
 * and dynamic data, an event subscription and custom tasks. EmptyFacade is one implementation; it
 * completes each Observable with no item and ignores every other call.
 */
package com.taobao.message.tree.facade;

import android.annotation.SuppressLint;

import com.taobao.message.tree.core.DynamicData;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.event.TreeEvent;
import com.taobao.message.tree.task.BaseTreeData;
import com.taobao.message.tree.task.Task;
import com.taobao.message.tree.task.TreeDataTemplate;

import io.reactivex.Observable;

import java.util.List;

public interface TreeOpFacadeInterface {

    void setDelayInitCallback(DelayInitCallback delayInitCallback);

    /**
     * EmptyFacade always answers false.
     */
    boolean hasWriteTask();

    /**
     * 初始化tree
     */
    Observable<Boolean> initTree(String treeId);

    /**
     * 新增节点
     */
    public void addNode(String treeId, ContentNode contentNode);

    /**
     * Counterpart of addNode, but it removes by id string rather than by ContentNode.
     */
    public void removeNode(String treeId, String id);

    /**
     * 释放tree
     */
    Observable<Boolean> releaseTree(String treeId);

    /**
     * 获取树的所有节点
     */
    Observable<List<ContentNode>> listAll(String treeId);

    /**
     * Unlike listAll, this takes a nodeId to narrow the listing; EmptyFacade returns no list for
     * either.
     */
    Observable<List<ContentNode>> list(String treeId, String nodeId);

    /**
     * sql查询
     */
    Observable<List<ContentNode>> listBySQL(String treeId, String finalSql);

    Observable<ContentNode> fetch(final String mTreeId, final String nodeId);

    void notifyNodeChanged(String treeId, String id, Object object);

    /**
     * Batch form of the overload above, taking the ids and their objects as two separate lists.
     */
    void notifyNodeChanged(String treeId, List<String> ids, List<Object> objectList);

    void notifyNodeRemoved(String treeId, String id);

    /**
     * Batch form of the single-id removal above.
     */
    void notifyNodeRemoved(String treeId, List<String> ids);

    /**
     * 订阅节点事件 NODE_CHANGED,STRUCT_CHANGED
     * @param mode 找寻类型
     */
    Observable<TreeEvent> eventBus(String treeId, String nodeId, int mode);

    /**
     * tree模板执行操作
     */
    @SuppressLint("CheckResult")
    <T> Observable<T> customTemplateTask(String treeId, int taskType, TreeDataTemplate treeDataTemplate);

    /**
     * tree模板执行操作
     */
    void customUpdateTemplateTask(String treeId, int taskType, TreeDataTemplate treeDataTemplate);

    /**
     * 自定义task
     */
    <T> Observable<T> customTask(Task<? extends BaseTreeData> task);

    /**
     * 自定义批量updateTask
     */
    void customUpdateBatchTask(Task<? extends BaseTreeData> task);

    /**
     * 自定义updateTask,不需要返回的使用这个.
     */
    void customUpdateTask(Task<? extends BaseTreeData> task);

    /**
     * Takes a whole batch of DynamicData and answers with one Observable<Boolean>, while the
     * notifyDynamicData methods below return nothing.
     */
    Observable<Boolean> refreshTreeWithDynamicData(List<DynamicData> dynamicDataList);

    @SuppressLint("CheckResult")
    public void notifyDynamicDataRemoved(String dynamicDataId);

    /**
     * Batch form of the single-id removal above.
     */
    public void notifyDynamicDataRemoved(List<String> dynamicDataIdList);

    @SuppressLint("CheckResult")
    public void notifyDynamicDataChanged(DynamicData newDynamicData);

    /**
     * Batch form of the single-item change notice above.
     */
    public void notifyDynamicDataChanged(List<DynamicData> newDynamicDataList);

    @SuppressLint("CheckResult")
    public void notifyDynamicDataAdd(DynamicData dynamicData);

    /**
     * Batch form of the single-item add notice above.
     */
    public void notifyDynamicDataAdd(List<DynamicData> dynamicDatas);

}
