/*
 * Turns folder tasks into RxJava chains that run on the io scheduler, with customTask choosing a
 * chain by the task's numeric type. Every chain except the stash one looks up the target node in
 * the task's tree and wraps it in a DataPackage. It then passes that package through one or more
 * transformers and calls notifyNodeChanged with whatever node object is left. The stash chain
 * instead merges extra values into the node's stored data and records them in mStashDataMap.
 * getData lays those recorded values over the base data on each read, so a stash shows up in reads
 * only after its chain has run.
 */
package com.taobao.message.support.folder;

import com.taobao.message.support.conversation.task.StashData;
import com.taobao.message.support.folder.transformer.FolderEnterTransformer;
import com.taobao.message.support.folder.transformer.FolderFollowTransformer;
import com.taobao.message.support.folder.transformer.FolderMarkReadTransformer;
import com.taobao.message.support.folder.transformer.FolderRemindTransformer;
import com.taobao.message.support.folder.transformer.FolderRemoveTransformer;
import com.taobao.message.support.folder.transformer.FolderStickTransformer;
import com.taobao.message.support.folder.transformer.FolderStoreTransformer;
import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.TreeManager;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.core.sqltree.NodeDataManager;
import com.taobao.message.tree.facade.TreeOpFacade;
import com.taobao.message.tree.folder.FolderNodeDataAdapter;
import com.taobao.message.tree.task.BaseTreeData;
import com.taobao.message.tree.task.DataPackage;
import com.taobao.message.tree.task.Task;
import com.taobao.message.tree.task.exception.NotFindTreeException;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs folder tasks by type through chains of transformers, then pushes the result into the tree.
 * Stashed data is also laid over node data whenever it is read.
 */
public class ConvFolderNodeDataAdapter extends FolderNodeDataAdapter {

    /**
     * Passed to the base class and used for every ModuleManager lookup, every transformer and
     * every TreeOpFacade call, so all of them resolve against the same module scope.
     */
    private String mIdentifier;
    /**
     * Keyed by target node id. Entries are added by executeStashData and never removed here, so a
     * stash keeps overriding that node's data for as long as this adapter lives.
     */
    private Map<String, StashData> mStashDataMap = new ConcurrentHashMap<>();
    /**
     * The identifier goes to the base class and is also kept in mIdentifier, which the chains
     * below read from their inner classes.
     */
    public ConvFolderNodeDataAdapter(String identifier) {
        super(identifier);
        this.mIdentifier = identifier;
    }


    /**
     * Follow chain: look up the node, apply FolderFollowTransformer, then notify the tree. Unlike
     * the other chains, it has no FolderStoreTransformer step.
     */
    private Observable<Boolean> executeFollow(Task<? extends BaseTreeData> task) {
        // Nothing runs until the caller subscribes. subscribeOn(Schedulers.io()) at the end moves
        // the tree lookup, the transformer and the notify onto an io thread.
        return Observable.just(task)
                .map(new Function<Task<? extends BaseTreeData>, DataPackage<ContentNode>>() {
                    @Override public DataPackage<ContentNode> apply(Task<? extends BaseTreeData> task) throws Exception {
                        String nodeId = task.getData().getTargetNodeId();
                        String treeId = task.getData().getTreeId();
                        // TreeManager is fetched again on each run rather than cached, so each run
                        // uses whatever instance is registered under mIdentifier at that moment.
                        TreeManager treeManager = ModuleManager.getInstance()
                                .get(TreeManager.class, mIdentifier);
                        Tree tree = treeManager.getTree(treeId);
                        // A missing tree ends the stream with NotFindTreeException. A missing node
                        // is not checked, so null travels on inside the package.
                        if (tree == null) {
                            throw new NotFindTreeException("not find tree: " + treeId);
                        }
                        ContentNode node = tree.getNode(nodeId);
                        // Only the task and the node are filled in here; the first and third
                        // arguments are passed as an empty string and null.
                        return new DataPackage<>("", task, null, node);
                    }
                }).compose(new FolderFollowTransformer(mIdentifier))
                .map(new Function<DataPackage<ContentNode>, Boolean>() {
                    @Override
                    public Boolean apply(DataPackage<ContentNode> dataPackage) throws Exception {
                        // Reads the outer task parameter, which is the same object the first map
                        // received.
                        final String nodeId = task.getData().getTargetNodeId();
                        final String treeId = task.getData().getTreeId();
                        // If the transformers leave no node, the tree is notified with null data.
                        Object data = dataPackage.getData() == null ? null :
                                dataPackage.getData().getObject();

                        TreeOpFacade.identifier(mIdentifier)
                                .notifyNodeChanged(treeId, nodeId,
                                        data);
                        // Success always emits TRUE. An exception thrown by a map step in this
                        // chain reaches the subscriber as onError, not as FALSE.
                        return Boolean.TRUE;
                    }
                }).subscribeOn(Schedulers.io());
    }

    /**
     * read task adapter
     */
    private Observable<Boolean> executeReadTask(Task<? extends BaseTreeData> task) {
        // The read chain composes FolderMarkReadTransformer, then FolderEnterTransformer, then
        // FolderStoreTransformer in that order. The store step therefore sees the package as the
        // first two steps left it.
        return Observable.just(task)
            .map(new Function<Task<? extends BaseTreeData>, DataPackage<ContentNode>>() {
                @Override
                public DataPackage<ContentNode> apply(Task<? extends BaseTreeData> task) throws Exception {
                    String nodeId = task.getData().getTargetNodeId();
                    String treeId = task.getData().getTreeId();
                    TreeManager treeManager = ModuleManager.getInstance()
                        .get(TreeManager.class, mIdentifier);
                    Tree tree = treeManager.getTree(treeId);
                    // Without the tree there is no node to act on, so the stream errors with
                    // NotFindTreeException instead of emitting.
                    if (tree == null) {
                        throw new NotFindTreeException("not find tree: " + treeId);
                    }
                    ContentNode node = tree.getNode(nodeId);
                    return new DataPackage<>("", task, null, node);
                }
            }).compose(new FolderMarkReadTransformer(mIdentifier))
            .compose(new FolderEnterTransformer(mIdentifier))
                .compose(new FolderStoreTransformer(mIdentifier))
            .map(new Function<DataPackage<ContentNode>, Boolean>() {
                @Override
                public Boolean apply(DataPackage<ContentNode> dataPackage) throws Exception {
                    // The ids come from the task captured by executeReadTask, not from the
                    // package. A transformer that swaps the package's node therefore does not
                    // change which node id is notified.
                    final String nodeId = task.getData().getTargetNodeId();
                    final String treeId = task.getData().getTreeId();
                    Object data = dataPackage.getData() == null ? null :
                        dataPackage.getData().getObject();

                    TreeOpFacade.identifier(mIdentifier)
                        .notifyNodeChanged(treeId, nodeId, data);
                    return Boolean.TRUE;
                }
            }).subscribeOn(Schedulers.io());
    }


    /**
     * Remind chain for type 10006: node lookup, then FolderRemindTransformer, then
     * FolderStoreTransformer, then a notify carrying the resulting node object, emitting TRUE.
     */
    private Observable<Boolean> executeRemind(Task<? extends BaseTreeData> task){
        return Observable.just(task)
                .map(new Function<Task<? extends BaseTreeData>, DataPackage<ContentNode>>() {
                    @Override public DataPackage<ContentNode> apply(Task<? extends BaseTreeData> task) throws Exception {
                        String nodeId = task.getData().getTargetNodeId();
                        String treeId = task.getData().getTreeId();
                        TreeManager treeManager = ModuleManager.getInstance()
                                .get(TreeManager.class, mIdentifier);
                        Tree tree = treeManager.getTree(treeId);
                        if (tree == null) {
                            throw new NotFindTreeException("not find tree: " + treeId);
                        }
                        ContentNode node = tree.getNode(nodeId);
                        return new DataPackage<>("", task, null, node);
                    }
                }).compose(new FolderRemindTransformer(mIdentifier))
                .compose(new FolderStoreTransformer(mIdentifier))
                .map(new Function<DataPackage<ContentNode>, Boolean>() {
                    @Override
                    public Boolean apply(DataPackage<ContentNode> dataPackage) throws Exception {
                        final String nodeId = task.getData().getTargetNodeId();
                        final String treeId = task.getData().getTreeId();
                        // If the transformers leave the package without a node, the tree is still
                        // notified for the task's node id, with null data.
                        Object data = dataPackage.getData() == null ? null :
                                dataPackage.getData().getObject();

                        TreeOpFacade.identifier(mIdentifier)
                                .notifyNodeChanged(treeId, nodeId,
                                        data);
                        return Boolean.TRUE;
                    }
                }).subscribeOn(Schedulers.io());
    }

    /**
     * remove task adapter
     */
    private Observable<Boolean> executeRemoveTask(Task<? extends BaseTreeData> task) {
        // Remove chain for type 10002: node lookup, then FolderRemoveTransformer, then
        // FolderStoreTransformer, then a notify.
        return Observable.just(task)
            .map(new Function<Task<? extends BaseTreeData>, DataPackage<ContentNode>>() {
                @Override
                public DataPackage<ContentNode> apply(Task<? extends BaseTreeData> task) throws Exception {
                    String nodeId = task.getData().getTargetNodeId();
                    String treeId = task.getData().getTreeId();
                    TreeManager treeManager = ModuleManager.getInstance()
                        .get(TreeManager.class, mIdentifier);
                    Tree tree = treeManager.getTree(treeId);
                    if (tree == null) {
                        throw new NotFindTreeException("not find tree: " + treeId);
                    }
                    ContentNode node = tree.getNode(nodeId);
                    return new DataPackage<>("", task, null, node);
                }
            })
            .compose(new FolderRemoveTransformer(mIdentifier))
            .compose(new FolderStoreTransformer(mIdentifier))
            .map(new Function<DataPackage<ContentNode>, Boolean>() {
                @Override
                public Boolean apply(DataPackage<ContentNode> dataPackage) throws Exception {
                    final String nodeId = task.getData().getTargetNodeId();
                    final String treeId = task.getData().getTreeId();
                    // The notify still targets the task's node id, with null data if no node
                    // remains in the package after the two transformers.
                    Object data = dataPackage.getData() == null ? null :
                        dataPackage.getData().getObject();
                    TreeOpFacade.identifier(mIdentifier)
                        .notifyNodeChanged(treeId, nodeId, data);
                    return Boolean.TRUE;
                }
            }).subscribeOn(Schedulers.io());
    }

    /**
     * Merges a task's stash into the node's stored data, records it for getData, and notifies the
     * tree. Type 19001 routes here.
     */
    private <T> Observable<T> executeStashData(Task<? extends BaseTreeData> task) {
        // No transformer runs here. The lookup, validation, merge, record and notify all happen
        // inside a single map, which emits FALSE for an incomplete stash and TRUE once it is
        // recorded.
        return Observable.just(task)
                .map(new Function<Task<? extends BaseTreeData>, T>() {
                    @Override
                    public T apply(Task<? extends BaseTreeData> task) throws Exception {
                        String nodeId = task.getData().getTargetNodeId();
                        String treeId = task.getData().getTreeId();
                        TreeManager treeManager = ModuleManager.getInstance()
                                .get(TreeManager.class, mIdentifier);
                        Tree tree = treeManager.getTree(treeId);
                        if (tree == null) {
                            throw new NotFindTreeException("not find tree: " + treeId);
                        }
                        // Checked only after the tree lookup, so a missing tree fails first. The
                        // casts require every task routed here to carry StashData, or a
                        // ClassCastException ends the stream.
                        if (task.getData() == null || ((StashData)task.getData()).getTargetNodeId() == null || ((StashData) task.getData()).getStashData() == null) {
                            // Returning FALSE skips the merge, the map entry and the notify, so an
                            // incomplete stash changes nothing.
                            return (T) Boolean.FALSE;
                        }
                        ContentNode node = tree.getNode(nodeId);
                        NodeDataManager nodeDataManager = ModuleManager.getInstance()
                                .get(NodeDataManager.class, mIdentifier);
                        // The "__dataPtr" ext entry is read as a Long key into NodeDataManager.
                        // Without it, or without a node, only the in-memory stash below is kept.
                        if (node != null && nodeDataManager != null && node.getExt().get("__dataPtr") != null) {
                            // The cast requires the pointer value to be a Long. The stash values
                            // are written into whichever map NodeDataManager returns for that key,
                            // and the stash wins on any key clash.
                            Map<String, Object> data = nodeDataManager.getData((Long) node.getExt().get("__dataPtr"));
                            if (data != null) {
                                data.putAll(((StashData) task.getData()).getStashData());
                            }
                        }
                        // A later stash for the same node replaces the earlier one whole; the two
                        // are not merged.
                        mStashDataMap.put(task.getData().getTargetNodeId(), (StashData) task.getData());
                        // With no node, the tree is notified with null data.
                        TreeOpFacade.identifier(mIdentifier)
                                .notifyNodeChanged(treeId, nodeId, node == null ? null : node.getObject());

                        // Both results are Boolean values cast to the caller's T, so callers
                        // receive a Boolean for type 19001, as they do for the other routed types.
                        return (T) Boolean.TRUE;
                    }
                }).subscribeOn(Schedulers.io());
    }

    /**
     * Stick chain for type 10004: node lookup, then FolderStickTransformer, then
     * FolderStoreTransformer, then a notify, emitting TRUE.
     */
    private Observable<Boolean> executeStick(Task<? extends BaseTreeData> task){
        return Observable.just(task)
                .map(new Function<Task<? extends BaseTreeData>, DataPackage<ContentNode>>() {
                    @Override
                    public DataPackage<ContentNode> apply(Task<? extends BaseTreeData> task) throws Exception {
                        String nodeId = task.getData().getTargetNodeId();
                        String treeId = task.getData().getTreeId();
                        TreeManager treeManager = ModuleManager.getInstance()
                                .get(TreeManager.class, mIdentifier);
                        Tree tree = treeManager.getTree(treeId);
                        if (tree == null) {
                            throw new NotFindTreeException("not find tree: " + treeId);
                        }
                        ContentNode node = tree.getNode(nodeId);
                        return new DataPackage<>("", task, null, node);
                    }
                }).compose(new FolderStickTransformer(mIdentifier))
                .compose(new FolderStoreTransformer(mIdentifier))
                .map(new Function<DataPackage<ContentNode>, Boolean>() {
                    @Override
                    public Boolean apply(DataPackage<ContentNode> dataPackage) throws Exception {
                        final String nodeId = task.getData().getTargetNodeId();
                        final String treeId = task.getData().getTreeId();
                        Object data = dataPackage.getData() == null ? null :
                                dataPackage.getData().getObject();
                        // The notify runs after the store step, so listeners receive the node
                        // object as it stands once both transformers have finished with it.
                        TreeOpFacade.identifier(mIdentifier)
                                .notifyNodeChanged(treeId, nodeId, data);
                        return Boolean.TRUE;
                    }
                }).subscribeOn(Schedulers.io());
    }

    /**
     * Routes by task type. An unknown type returns an empty Observable that completes without
     * emitting.
     */
    @Override
    public <T> Observable<T> customTask(Task task) {
        // The type codes are checked one at a time, and each match returns immediately. For
        // example, a task of type 10004 fails the 10001 and 10002 checks and gets the stick chain.
        // The unchecked casts to Observable<T> rely on each chain emitting Boolean.
        if (task.getType() == 10001) {
            return (Observable<T>) executeReadTask(task);
        }
        if (task.getType() == 10002) {
            return (Observable<T>) executeRemoveTask(task);
        }
        if (task.getType() == 10004) {
            return (Observable<T>) executeStick(task);
        }
        if (task.getType() == 10005) {
            return (Observable<T>) executeFollow(task);
        }
        if (task.getType() == 10006) {
            return (Observable<T>) executeRemind(task);
        }
        if (task.getType() == 19001) {
            // No cast is needed here because executeStashData is itself generic in T.
            return executeStashData(task);
        }
        // For example, 10003 has no branch, so a task of that type lands here and completes with
        // no value and no error.
        return Observable.empty();
    }

    @Override
    public Map<String, Object> getData(ContentNode node) {
        // The base class supplies the data first. With no stash recorded for the node, that map is
        // returned unchanged.
        Map<String, Object> data = super.getData(node);
        // putAll runs after the base data is loaded, so stashed values win on any key clash.
        synchronized (this) {
            // Requires the base map to be non-null whenever a stash with values exists for this
            // node, because putAll is called on it directly. The lookup is by node id, so one
            // stash applies to that id wherever the node is read.
            if (mStashDataMap.get(node.getNodeId()) != null && mStashDataMap.get(node.getNodeId()).getStashData() != null) {
                data.putAll(mStashDataMap.get(node.getNodeId()).getStashData());
            }
            return data;
        }
    }
}
