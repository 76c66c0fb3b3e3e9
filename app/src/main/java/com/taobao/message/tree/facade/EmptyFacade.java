/*
 * Implements the tree facade with no effect. Every void method does nothing, hasWriteTask reports
 * false, and every Observable method returns Observable.empty(), which completes without emitting
 * an item. Callers get onComplete but never a Boolean, list, node, event or task result. Code that
 * waits for an item, such as the result of initTree, must therefore handle completion without one.
 */
package com.taobao.message.tree.facade;

import com.taobao.message.tree.core.DynamicData;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.event.TreeEvent;
import com.taobao.message.tree.task.BaseTreeData;
import com.taobao.message.tree.task.Task;
import com.taobao.message.tree.task.TreeDataTemplate;

import io.reactivex.Observable;

import java.util.List;

public class EmptyFacade implements TreeOpFacadeInterface {

    /**
     * The callback is discarded and never invoked.
     */
    @Override
    public void setDelayInitCallback(DelayInitCallback delayInitCallback) {

    }

    @Override
    public boolean hasWriteTask() {
        // Reports no pending write task, since this facade never queues any.
        return false;
    }

    @Override
    public Observable<Boolean> initTree(String treeId) {
        // Completes at once with no Boolean, so a subscriber waiting for true or false gets
        // neither.
        return Observable.empty();
    }

    @Override
    public void addNode(String treeId, ContentNode contentNode) {

    }

    @Override
    public void removeNode(String treeId, String id) {

    }

    @Override
    public Observable<Boolean> releaseTree(String treeId) {
        return Observable.empty();
    }

    @Override
    public Observable<List<ContentNode>> listAll(String treeId) {
        // The list queries here complete with no list at all, not even an empty one, so a
        // subscriber's onNext is never called.
        return Observable.empty();
    }

    @Override
    public Observable<List<ContentNode>> list(String treeId, String nodeId) {
        return Observable.empty();
    }

    @Override
    public Observable<List<ContentNode>> listBySQL(String treeId, String finalSql) {
        return Observable.empty();
    }

    @Override
    public Observable<ContentNode> fetch(String mTreeId, String nodeId) {
        return Observable.empty();
    }

    /**
     * Node notifications are dropped; nothing is stored or forwarded.
     */
    @Override
    public void notifyNodeChanged(String treeId, String id, Object object) {

    }

    @Override
    public void notifyNodeChanged(String treeId, List<String> ids, List<Object> objectList) {

    }

    @Override
    public void notifyNodeRemoved(String treeId, String id) {

    }

    @Override
    public void notifyNodeRemoved(String treeId, List<String> ids) {

    }

    @Override
    public Observable<TreeEvent> eventBus(String treeId, String nodeId, int mode) {
        // No events are ever delivered, and the stream completes right away instead of staying
        // open.
        return Observable.empty();
    }

    @Override
    public <T> Observable<T> customTemplateTask(String treeId, int taskType, TreeDataTemplate treeDataTemplate) {
        // Because the result is empty it fits any T the caller asks for, and no task is run.
        return Observable.empty();
    }

    @Override
    public void customUpdateTemplateTask(String treeId, int taskType, TreeDataTemplate treeDataTemplate) {

    }

    @Override
    public <T> Observable<T> customTask(Task<? extends BaseTreeData> task) {
        return Observable.empty();
    }

    @Override
    public void customUpdateBatchTask(Task<? extends BaseTreeData> task) {

    }

    @Override
    public void customUpdateTask(Task<? extends BaseTreeData> task) {

    }

    @Override
    public Observable<Boolean> refreshTreeWithDynamicData(List<DynamicData> dynamicDataList) {
        // The dynamic data refresh and the notifyDynamicData methods below have no effect.
        return Observable.empty();
    }

    @Override
    public void notifyDynamicDataRemoved(String dynamicDataId) {

    }

    @Override
    public void notifyDynamicDataRemoved(List<String> dynamicDataIdList) {

    }

    @Override
    public void notifyDynamicDataChanged(DynamicData newDynamicData) {

    }

    @Override
    public void notifyDynamicDataChanged(List<DynamicData> newDynamicDataList) {

    }

    @Override
    public void notifyDynamicDataAdd(DynamicData dynamicData) {

    }

    @Override
    public void notifyDynamicDataAdd(List<DynamicData> dynamicDatas) {

    }
}
