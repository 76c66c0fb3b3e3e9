/*
 * Runs the message tree's operations as RxJava chains over state shared by all instances: one
 * ReentrantReadWriteLock, a single-thread write executor, a read pool and a counter of pending
 * writes. Node writes (add, change, remove) take the read side of the lock and rely on the one
 * writer thread to run them in turn, while initTree and releaseTree use the write-side
 * transformers. Each locked chain wraps its request in a Task and DataPackage, passes it through
 * transformers keyed by this instance's identifier, turns any error into an empty or false result,
 * and only then unlocks. The notifyDynamicData methods walk all trees to find matching nodes and
 * call back into the single-node writes. The void writes subscribe themselves, while initTree,
 * refreshTreeWithDynamicData, releaseTree and the read methods return cold Observables that do
 * nothing until subscribed.
 */
package com.taobao.message.tree.facade;

import android.annotation.SuppressLint;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.UserConfigManger;
import com.taobao.message.kit.model.exception.MsgErrorCode;
import com.taobao.message.kit.model.exception.MsgRTExceptionInfo;
import com.taobao.message.kit.provider.linkmonitor.moudle.MonitorErrorInfo;
import com.taobao.message.kit.threadpool.SaturativeExecutor;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MessageMonitor;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.tree.Developer;
import com.taobao.message.tree.ModuleEntry;
import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.DynamicData;
import com.taobao.message.tree.core.NodeAdapter;
import com.taobao.message.tree.core.NodeAdapterManager;
import com.taobao.message.tree.core.NodeIdAllocator;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.TreeManager;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.core.model.Node;
import com.taobao.message.tree.core.model.NodeImpl;
import com.taobao.message.tree.event.TreeEvent;
import com.taobao.message.tree.event.TreeEventManager;
import com.taobao.message.tree.task.AddNodeData;
import com.taobao.message.tree.task.BaseTreeData;
import com.taobao.message.tree.task.ChangeNodeData;
import com.taobao.message.tree.task.DataPackage;
import com.taobao.message.tree.task.InitData;
import com.taobao.message.tree.task.ListBySQLData;
import com.taobao.message.tree.task.ListData;
import com.taobao.message.tree.task.RefreshTreeData;
import com.taobao.message.tree.task.RemoveNodeData;
import com.taobao.message.tree.task.Task;
import com.taobao.message.tree.task.TreeDataTemplate;
import com.taobao.message.tree.task.exception.NotFindNodeException;
import com.taobao.message.tree.task.exception.NotFindTreeException;
import com.taobao.message.tree.task.transformer.AddNodeTransformer;
import com.taobao.message.tree.task.transformer.ChangeNodeTransformer;
import com.taobao.message.tree.task.transformer.CheckNodeExistTransformer;
import com.taobao.message.tree.task.transformer.FilterHideNodeTransformer;
import com.taobao.message.tree.task.transformer.ListAllTransformer;
import com.taobao.message.tree.task.transformer.ListBySQLTransformer;
import com.taobao.message.tree.task.transformer.ListTransformer;
import com.taobao.message.tree.task.transformer.ListViewMapBuildTransformer;
import com.taobao.message.tree.task.transformer.LockTransfomerSet;
import com.taobao.message.tree.task.transformer.RemoveNodeTransformer;
import com.taobao.message.tree.task.transformer.SortNodeTransformer;
import com.taobao.message.tree.task.transformer.TreeEventPostTransformer;
import com.taobao.message.tree.task.transformer.TreeInitTransformer;
import com.taobao.message.tree.task.transformer.TreeRefreshTransformer;
import com.taobao.message.tree.task.transformer.TreeReleaseTransformer;
import com.taobao.message.tree.task.transformer.UnpackTransformer;
import com.taobao.message.tree.task.transformer.model.NodeChanged;
import com.taobao.message.tree.util.ContentNodeUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Facade that runs tree operations as Rx chains. Writes go to one shared single-thread executor
 * and reads to a shared pool. Every chain takes the shared lock first and releases it after its
 * error handler.
 */
public class TreeOpFacadeImpl implements TreeOpFacadeInterface {

    /**
     * Shared by both executors below, so reads and writes have the same bound on waiting tasks.
     */
    private static final int QUEUE_CAPACITY = 4096;
    private static final String TAG = "TreeOpFacadeImpl";
    /**
     * Static, so every facade instance, whatever its identifier, locks against this same lock;
     * while one facade holds the write side for init or release, no chain of any other facade can
     * hold the read side.
     */
    private static ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Static, so every instance shares this one writer thread. Writes from all facades run one at
     * a time, in submission order.
     */
    private static SaturativeExecutor mWriteExecutor = new SaturativeExecutor(1, 1, QUEUE_CAPACITY);
    /**
     * Static and shared by all instances, like the write executor. Reads can run in parallel with
     * each other.
     */
    private static SaturativeExecutor mReadExecutor = new SaturativeExecutor(4, 7, QUEUE_CAPACITY);
    /**
     * Set through setDelayInitCallback and read only inside initTree's init step, which runs after
     * subscription on the write executor.
     */
    private DelayInitCallback mDelayInitCallback;
    /**
     * Counts write operations started but not yet finished, across all instances. hasWriteTask
     * reads it together with the write queue size.
     */
    private static AtomicInteger mWriteTaskCount = new AtomicInteger(0);
    /**
     * Per instance, so the delay-init callback runs at most once for each facade, on its first
     * initTree.
     */
    private boolean mInitFlag = false;
    /**
     * Selects which TreeManager, NodeAdapterManager, NodeIdAllocator, TreeEventManager and
     * UserConfigManger this facade uses, and is passed to every transformer it builds.
     */
    private String mIdentifier;
    /**
     * Only stores the identifier and reconfigures the shared executors; no tree is touched until
     * initTree is subscribed.
     */
    public TreeOpFacadeImpl(String identifier) {
        mIdentifier = identifier;
        // The executors are static, so each new instance replaces the thread factory and rejection
        // handler for all instances. Thread numbering restarts only for threads created after the
        // replacement.
        mWriteExecutor.setThreadFactory(new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable runnable) {
                String name = "MessageTree-W-" + mCount.getAndIncrement();
                Thread ret = new Thread(runnable, name);
                MessageLog.d(TAG, "Spawning ", name);
                return ret;
            }
        });
        // With a full queue of QUEUE_CAPACITY (4096) tasks, the oldest queued task is dropped so
        // the new one can be queued. The dropped task never runs and nothing is emitted for it.
        mWriteExecutor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardOldestPolicy(){
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
                // The parent policy removes the head of the queue and retries execute with r,
                // unless the executor is shut down. The log line does not say which task was
                // dropped.
                super.rejectedExecution(r, e);
                MessageLog.e(TAG, "rejectedExecution task");
            }
        });
        // Lets even the single writer thread exit when idle. A new one is spawned for the next
        // task.
        mWriteExecutor.allowCoreThreadTimeOut(true);
        mReadExecutor.setThreadFactory(new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger(1);

            @Override
            public Thread newThread(@NonNull Runnable r) {
                String name = "MessageTree-R-" + mCount.getAndIncrement();
                Thread ret = new Thread(r, name);
                MessageLog.d(TAG, "Spawning ", name);
                return ret;
            }
        });
        // Same drop-oldest rule as the writer. A dropped read chain never subscribes upstream, so
        // a subscriber of list or fetch receives neither an item nor a completion.
        mReadExecutor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardOldestPolicy(){
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
                super.rejectedExecution(r, e);
                MessageLog.e(TAG, "rejectedExecution task");
            }
        });
        // Idle reader threads exit too, so the pool can shrink to zero.
        mReadExecutor.allowCoreThreadTimeOut(true);
    }

    /**
     * Emits the list of all trees once, looked up through this facade's identifier. The
     * identifier, not a tree id, is what reaches the lambda as "treeId".
     */
    private Observable<List<Tree>> allTree () {
        // The lookup runs on whatever thread subscribes, since each caller adds its own
        // subscribeOn or none. No lock is taken around getAllTree.
        return Observable.just(mIdentifier)
                .map(new Function<String, List<Tree>>() {
                    @Override
                    public List<Tree> apply(String treeId) throws Exception {
                        TreeManager treeManager = ModuleManager.getInstance().get(TreeManager.class, treeId);
                        return treeManager.getAllTree();
                    }
                });
    }

    /**
     * 添加一个node，node类型是ContentNode
     */
    @Override
    public void addNode(String treeId, ContentNode node) {
        // node must be non-null: its unique key is read here, before the counter is touched, so a
        // null node throws on the caller's thread and nothing is scheduled.
        MessageLog.e(TAG, "call addNode: one. treeId: " + treeId + " unique:" + node.getUniqueKey() );
        // Incremented on the calling thread before scheduling, so hasWriteTask reports true even
        // while the task is still queued.
        mWriteTaskCount.incrementAndGet();
        final AddNodeData addNodeData = new AddNodeData(treeId, node);
        // Type 101 marks an add task. The other facade methods use 100 for list and listBySQL, 102
        // for remove, 103 for change, 104 for fetch, 105 for listAll, 1 for init and refresh, and
        // 2 for release.
        final Task<AddNodeData> task = new Task<>(101, addNodeData);
        // The package carries the node as its payload and is what the first transformer after the
        // lock receives.
        final DataPackage<ContentNode> dataPackage = new DataPackage<>(null, task, null, node);
        // Steps run as lock, CheckNodeExistTransformer, AddNodeTransformer,
        // TreeEventPostTransformer, fallback, unlock. An error in any step skips straight to the
        // fallback, so the tree event is posted only after the add step succeeds.
        Observable.just(dataPackage)
                .compose(new LockTransfomerSet.LockReadTransformer<DataPackage<ContentNode>>(lock))
                .compose(new CheckNodeExistTransformer(mIdentifier))
                .compose(new AddNodeTransformer(mIdentifier))
                .compose(new TreeEventPostTransformer(mIdentifier))
                .onErrorReturn(new Function<Throwable, DataPackage<List<NodeChanged>>>() {//keep the chain is not disrupt
                    @Override
                    public DataPackage<List<NodeChanged>> apply(Throwable throwable) throws Exception {
                        MessageLog.e(TAG, throwable.toString());
                        // Debug builds surface the failure loudly. Release builds only log it and
                        // carry on.
                        if (Env.isDebug()) {
                            Developer.throwException(throwable);
                        }
                        // The fallback still emits one item, so the steps after it, including the
                        // unlock and the decrementing consumer, receive a result even when adding
                        // failed.
                        List<NodeChanged> retList = new ArrayList<>();
                        return new DataPackage<List<NodeChanged>>(dataPackage, retList);
                    }
                })
                .compose(new LockTransfomerSet.UnlockReadTransformer<DataPackage<List<NodeChanged>>>(lock))
                .subscribeOn(Schedulers.from(mWriteExecutor))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        mWriteTaskCount.decrementAndGet();
                    }
                });
    }


    /**
     * 自定义任务，对某个Node对应的实例对象做一些任务操作
     */
    @Override
    public <T> Observable<T> customTask(final Task<? extends BaseTreeData> task) {
        MessageLog.e(TAG, "call customTask, taskType: " + task.getType());
        // Cold and unscheduled: nothing runs until subscribed, and then the lookup and the adapter
        // call happen on the subscribing thread. No lock is taken and no write is counted, and a
        // missing tree or node reaches the subscriber as an error rather than an empty result.
        return Observable.just(task)
                .map(new Function<Task<? extends BaseTreeData>, String>() {
                    @Override
                    public String apply(Task<? extends BaseTreeData> taskData) throws Exception {
                        // The outer task is read here, not the lambda argument; both are the same
                        // object.
                        BaseTreeData baseTreeData = (BaseTreeData) task.getData();
                        String targetNodeId = baseTreeData.getTargetNodeId();
                        String treeId = baseTreeData.getTreeId();
                        Tree tree = ModuleManager.getInstance().get(TreeManager.class, mIdentifier).getTree(treeId);
                        if (tree == null) {
                            throw new NotFindTreeException(targetNodeId);
                        }
                        Node node = tree.getNode(targetNodeId);
                        if (node == null) {
                            throw new NotFindNodeException("[customTask]nodeId: " + targetNodeId);
                        }
                        // Only the node type moves on to pick the adapter; the adapter is handed
                        // the original task, not the node that was found.
                        return node.getType();
                    }
                })
                .flatMap(new Function<String, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(String nodeType) throws Exception {
                        NodeAdapterManager nodeAdapterManager = ModuleManager.getInstance().get(NodeAdapterManager.class, mIdentifier);
                        // There is no null check on the adapter here, unlike customTemplateTask.
                        // An unregistered type fails inside this flatMap and the stream errors.
                        NodeAdapter nodeAdapter = nodeAdapterManager.getNodeDataAdapter(nodeType);
                        // Whatever the adapter's Observable emits, errors included, is passed
                        // straight to the subscriber.
                        return nodeAdapter.customTask(task);
                    }
                });
    }

    /**
     * 自定义一个任务模板
     */
    @Override
    @SuppressLint("CheckResult")
    public <T> Observable<T> customTemplateTask(final String uniqueKey, final int taskType, final TreeDataTemplate nodeDataTemplate) {
        MessageLog.e(TAG, "call customTemplateTask, taskType: " + taskType);
        // Walks every tree of this identifier in list order, with no lock and no scheduling of its
        // own. The first tree without a usable link node ends the stream with
        // NotFindNodeException, so later trees are not visited. Example: with trees A and B where
        // only A holds the key, A's task is started and B then ends the stream.
        return allTree()
                .flatMap(new Function<List<Tree>, ObservableSource<Tree>>() {
                    @Override
                    public Observable<Tree> apply(List<Tree> trees) throws Exception {
                        return Observable.fromIterable(trees);
                    }
                })
                .map(new Function<Tree, ContentNode>() {
                    @Override
                    public ContentNode apply(Tree tree) throws Exception {
                        ContentNode node = tree.getLinkNode(uniqueKey);
                        // A link node with a null node id counts as missing.
                        if (node == null || node.getNodeId() == null) {
                            throw new NotFindNodeException("notifyDynamicDataChanged: not find node");
                        }
                        // Records which tree the node was found in, so the template below is built
                        // for that tree and node id.
                        node.setAttachTreeId(tree.getTreeId());
                        return node;
                    }
                })
                .flatMap(new Function<ContentNode, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(ContentNode node) throws Exception {
                        NodeAdapterManager nodeAdapterManager = ModuleManager.getInstance().get(NodeAdapterManager.class, mIdentifier);
                        NodeAdapter nodeAdapter = nodeAdapterManager.getNodeDataAdapter(node.getType());
                        // The template builds the task data from the tree id and node id just
                        // found, so each tree gets its own task of the same taskType.
                        Task task = new Task(taskType, nodeDataTemplate.make(node.getAttachTreeId(), node.getNodeId()));
                        // A node type without an adapter contributes nothing instead of failing
                        // the stream.
                        if(nodeAdapter != null) {
                           return nodeAdapter.customTask(task);
                        }
                        return Observable.empty();
                    }
                });
    }

    /**
     * 列出目标节点的子节点，并为每个子节点构造一个同类型的任务
     */
    @Override
    public void customUpdateBatchTask(final Task<? extends BaseTreeData> task) {
        MessageLog.e(TAG, "call customUpdateBatchTask");

        // Only the tree id and target node id of the given task are read; apart from its type,
        // nothing else of it is passed to the child tasks.
        String targetNodeId = task.getData().getTargetNodeId();
        final String treeId = task.getData().getTreeId();
        // The children here are exactly what list returns after its post-processing. Because
        // customTask has no scheduler, each child task runs on the thread that delivers the list.
        list(treeId, targetNodeId)
                .flatMap(new Function<List<ContentNode>, ObservableSource<Task<? extends BaseTreeData>>>() {
                    @Override
                    public ObservableSource<Task<? extends BaseTreeData>> apply(List<ContentNode> list) throws Exception {
                        return Observable.fromIterable(list)
                                .map(new Function<ContentNode, Task<? extends BaseTreeData>>() {
                                    @Override
                                    public Task<? extends BaseTreeData> apply(ContentNode node) throws Exception {
                                        // Example: a target with children c1 and c2 yields two
                                        // tasks of the given task's type, targeting c1 and c2 in
                                        // treeId.
                                        BaseTreeData baseTreeData = new BaseTreeData(treeId, node.getNodeId());
                                        Task<BaseTreeData> newTask = new Task<BaseTreeData>(task.getType(), baseTreeData);
                                        return newTask;
                                    }
                                });
                    }
                })
                .subscribe(new Consumer<Task<? extends BaseTreeData>>() {
                    @Override
                    public void accept(Task<? extends BaseTreeData> newTask) throws Exception {
                        customUpdateTask(newTask);
                    }
                });
    }

    /**
     * 自定义一个更新任务，失败时只记录日志
     */
    @Override
    @SuppressLint("CheckResult")
    public void customUpdateTask(Task<? extends BaseTreeData> task) {
        MessageLog.e(TAG, "call customUpdateTask");
        // customTask is cold, so this subscription is what runs it, on this thread unless the
        // adapter's Observable switches threads.
        customTask(task)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MessageLog.e(TAG, throwable);
                    }
                });
    }

    /**
     * 自定义一个更新任务模板，失败时只记录日志
     */
    @SuppressLint("CheckResult")
    @Override
    public void customUpdateTemplateTask(String uniqueKey, int taskType, TreeDataTemplate nodeDataTemplate) {
        MessageLog.e(TAG, "call customUpdateTemplateTask");
        // Runs the template path the same way: a key missing from any tree ends the run, and that
        // error is only logged.
        customTemplateTask(uniqueKey, taskType, nodeDataTemplate)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MessageLog.e(TAG, throwable);
                    }
                });
    }

    /**
     * Returns the event manager's Observable directly, with no lock, scheduling or write count.
     */
    @Override
    public Observable<TreeEvent> eventBus (String treeId, String key, int pos) {
        // Events come from the TreeEventManager registered under this facade's identifier. The
        // tree id, key and position only select within it.
        return ModuleManager.getInstance().get(TreeEventManager.class, mIdentifier).toObservable(treeId, key, pos);
    }


    /**
     * Emits the node with its view map filled, or completes with no item when the tree or node is
     * missing or any step fails. Subscribers never receive an error.
     */
    @Override
    public Observable<ContentNode> fetch(final String treeId, final String targetNodeId) {
        MessageLog.e(TAG, "call fetch");
        final BaseTreeData baseTreeData = new BaseTreeData(treeId, targetNodeId);
        final Task<BaseTreeData> task = new Task(104, baseTreeData);
        final DataPackage<BaseTreeData> dataPackage = new DataPackage<>(null, task, null, baseTreeData);
        // The tree and node are looked up under the read lock, but fillViewMap runs after the
        // unlock.
        return Observable.just(dataPackage)
                .compose(new LockTransfomerSet.LockReadTransformer<DataPackage<BaseTreeData>>(lock))
                .map(new Function<DataPackage<BaseTreeData>, DataPackage<ContentNode>>() {//fetch node from tree
                    @Override
                    public DataPackage<ContentNode> apply(DataPackage<BaseTreeData> dataPackage) throws Exception {
                        // Uses the captured treeId and targetNodeId, not the package passed in.
                        Tree tree = ModuleManager.getInstance().get(TreeManager.class, mIdentifier).getTree(treeId);
                        if (tree == null) {
                            // The message includes the package, not the tree id.
                            throw new NotFindTreeException("not find tree. treeId: " + dataPackage);
                        }
                        ContentNode node = tree.getNode(targetNodeId);
                        if (node == null) {
                            throw new NotFindNodeException("not find node. nodeId: " + targetNodeId);
                        }
                        return new DataPackage<ContentNode>(dataPackage, node);
                    }
                })

                .onErrorReturn(new Function<Throwable, DataPackage<ContentNode>>() {
                    @Override
                    public DataPackage<ContentNode> apply(Throwable throwable) throws Exception {
                        MessageLog.e(TAG, throwable);
                        if (Env.isDebug()) {
                            Developer.throwException(throwable);
                        }
                        // A package with a null node is emitted so the unlock step still receives
                        // an item.
                        return new DataPackage<ContentNode>(dataPackage, null);
                    }
                })
                .compose(new LockTransfomerSet.UnlockReadTransformer<DataPackage<ContentNode>>(lock))
                .compose(new UnpackTransformer<ContentNode>())
                .map(new Function<ContentNode, ContentNode>() {
                    @Override
                    public ContentNode apply(ContentNode contentNode) throws Exception {
                        ContentNodeUtil.fillViewMap(contentNode, mIdentifier);
                        return contentNode;
                    }
                })
                .map(new Function<ContentNode, ContentNode>() {
                    @Override
                    public ContentNode apply(ContentNode node) throws Exception {
                        MessageLog.e(TAG, "fetch onNext");
                        return node;
                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends ContentNode>>() {
                    @Override
                    public ObservableSource<? extends ContentNode> apply(Throwable throwable) throws Exception {
                        return Observable.empty();
                    }
                })
                .subscribeOn(Schedulers.from(mReadExecutor));
    }

    /**
     * 判断现在是否有写操作
     */
    @Override
    public boolean hasWriteTask() {
        try {
            // Example: one add counted and running gives count 1, so true. notifyDynamicData walks
            // and releaseTree are not counted, so while one waits in the queue only the queue size
            // makes this true, and while it runs it does not count at all.
            return mWriteTaskCount.get() > 0 || mWriteExecutor.getQueue().size() > 0;
        } catch (Exception e) {
            MessageLog.e(TAG,e.toString());
            return false;
        }
    }

    /**
     * 初始化一颗树
     */
    @Override
    public Observable<Boolean> initTree(final String treeId) {
        // Taken at call time, so processTime includes any delay before subscription and the wait
        // in the write queue. Example: called at 1000 ms and finished at 1250 ms gives processTime
        // 250.0.
        final long startTime = System.currentTimeMillis();
        MessageLog.e(TAG, "call initTree");
        // Counted at call time, but the decrement is in the final map, so the returned Observable
        // must be subscribed and reach that map before hasWriteTask can fall back to false.
        mWriteTaskCount.incrementAndGet();
        final InitData initData = new InitData(treeId);
        // Decides where the write lock is taken. If the flag is set, the lock comes before the
        // delay-init callback, so the callback runs under the lock. Otherwise the callback runs
        // first and the lock is taken afterwards.
        final boolean initBlock = ModuleEntry.getInitBlock();
        final Task<InitData> task = new Task<>(1, initData);
        final DataPackage<InitData> dataPackage = new DataPackage<>(null, task, null, initData);
        Observable<DataPackage<InitData>> initDataPack = Observable.just(dataPackage);

        // if initBlock isOpen
        if (initBlock) {
            initDataPack = initDataPack.compose(new LockTransfomerSet.LockWriteTransformer<DataPackage<InitData>>(lock));
        }

        // The check is per instance, not per tree: a later initTree for another treeId on the same
        // facade skips the callback.
        Observable<DataPackage<InitData>> initTreeDataPack =  initDataPack.map(new Function<DataPackage<InitData>, DataPackage<InitData>>() {//start to init
                    @Override
                    public DataPackage<InitData> apply(DataPackage<InitData> dataPackage) throws Exception {
                        // The flag is set even when no callback is registered. A callback
                        // registered after the first initTree is therefore never called by this
                        // instance.
                        if (!mInitFlag) {
                            if(null != mDelayInitCallback){
                                // If onInit throws, the line that sets mInitFlag is not reached,
                                // so the next initTree of this instance calls the callback again.
                                mDelayInitCallback.onInit();
                            }
                            mInitFlag = true;
                        }
                        return dataPackage;
                    }
                });

        // if initBlock is false
        if(!initBlock){
            initTreeDataPack = initTreeDataPack.compose(new LockTransfomerSet.LockWriteTransformer<DataPackage<InitData>>(lock));
        }

        // Any failure in init becomes false. It is reported to the link monitor with code -3006,
        // to the RT error monitor, and as a count with the stack trace, all before the write lock
        // is released.
        return initTreeDataPack.compose(new TreeInitTransformer(mIdentifier))
                .onErrorReturn(new Function<Throwable, Boolean>() {//keep the chain is not disrupt
                    @Override
                    public Boolean apply(Throwable throwable) throws Exception {

                        UserConfigManger userConfigManger = UserConfigManger.getInstance(mIdentifier);
                        // The user config may be absent for this identifier, and then the
                        // link-monitor report is skipped.
                        if (userConfigManger != null) {
                            userConfigManger.getPelviRenProvider().monitorError(new MonitorErrorInfo(throwable.getMessage(), "-3006",
                                            "tree init", "", null), "imConversation");
                        }
                        // Logged in full before the debug rethrow, so the trace is kept even when
                        // Developer.throwException ends the fallback.
                        MessageLog.e(TAG, MessageLog.getStackTrace(throwable));
                        if (Env.isDebug()) {
                            Developer.throwException(throwable);
                        }
                        // Held in a final local because the anonymous HashMap below reads it; the
                        // same string goes to both the RT error and the count.
                        final String stackTrace = Log.getStackTraceString(throwable);
                        MsgRTExceptionInfo msgRTExceptionInfo = new MsgRTExceptionInfo();
                        // Trace id and error code mark the record as a tree-init failure; the
                        // count below uses the matching MessageTree and initFailDetail names.
                        msgRTExceptionInfo.setTraceId("MessageTree:initFailDetail");
                        msgRTExceptionInfo.setmErrCode(MsgErrorCode.MSG_ERR_TREE_INIT);
                        // The stack trace is stored as a JSON string value, so quotes and newlines
                        // in it are escaped.
                        msgRTExceptionInfo.setmExtParams(new HashMap<String, String>(1){
                            {put("stackTrace", JSON.toJSONString(stackTrace));}
                        });
                        MessageMonitor.submitRTError(msgRTExceptionInfo);
                        MsgMonitor.commitCount("MessageTree", "initFailDetail", stackTrace, 1.0);
                        return false;
                    }
                })
                .compose(new LockTransfomerSet.UnlockWriteTransformer<Boolean>(lock))
                .map(new Function<Boolean, Boolean>() {//callback
                    @Override
                    public Boolean apply(Boolean aBoolean) throws Exception {
                        MessageLog.e(TAG, "initTree onNext: " + aBoolean);
                        // Example: a successful init finishing 120 ms after the call commits stat
                        // "1" with successCount 1.0, failCount 0.0 and processTime 120.0; a failed
                        // one swaps the two counts.
                        HashMap<String, String> tags = new HashMap<>(1);
                        tags.put("stat", aBoolean ? "1" : "0");
                        HashMap<String, Double> values = new HashMap<>(4);
                        if (aBoolean) {
                            values.put("successCount", 1.0);
                            values.put("failCount", 0.0);
                        } else {
                            values.put("successCount", 0.0);
                            values.put("failCount", 1.0);
                        }
                        values.put("processTime", (double) (System.currentTimeMillis() - startTime));
                        MsgMonitor.commitStat("MessageTree", "initStat", tags, values);
                        // The count is decremented only here, after the monitoring, so
                        // hasWriteTask stays true until the stats are committed.
                        mWriteTaskCount.decrementAndGet();
                        return aBoolean;
                    }
                })
                .subscribeOn(Schedulers.from(mWriteExecutor));
    }

    /**
     * List出一颗树的子节点的内容,打包出来
     */
    @Override
    public Observable<List<ContentNode>> list(final String treeId, final String nodeId) {
        MessageLog.e(TAG, "call list");
        final ListData listData = new ListData(treeId, nodeId);
        final Task<ListData> task = new Task<>(100, listData);
        final DataPackage<ListData> dataPackage = new DataPackage<>(null, task, null, listData);

        // Only ListTransformer runs under the read lock; hiding, view-map building and sorting act
        // on the result after the unlock, so init and release wait only for the lookup.
        return Observable.just(dataPackage)
                .compose(new LockTransfomerSet.LockReadTransformer<DataPackage<ListData>>(lock))
                .compose(new ListTransformer(mIdentifier))
                .onErrorReturn(new Function<Throwable, DataPackage<List<ContentNode>>>() {//keep the chain is not disrupt
                    @Override
                    public DataPackage<List<ContentNode>> apply(Throwable throwable) throws Exception {
                        MessageLog.e(TAG, throwable);
                        if (Env.isDebug()) {
                            Developer.throwException(throwable);
                        }
                        // Any lookup failure becomes an empty list, so subscribers see an empty
                        // result rather than an error.
                        List<ContentNode> retList = new ArrayList<>();
                        return new DataPackage<>(dataPackage, retList);
                    }
                })
                .compose(new LockTransfomerSet.UnlockReadTransformer<DataPackage<List<ContentNode>>>(lock))
                .compose(new UnpackTransformer<List<ContentNode>>())
                .compose(new FilterHideNodeTransformer())
                .compose(new ListViewMapBuildTransformer(mIdentifier))
                .compose(new SortNodeTransformer())
                .map(new Function<List<ContentNode>, List<ContentNode>>() {
                    @Override
                    public List<ContentNode> apply(List<ContentNode> dataList) throws Exception {
                        // Logs the size after all post-processing, not what the transformer first
                        // returned.
                        MessageLog.e(TAG, "list onNext: listSize" + dataList.size());
                        return dataList;
                    }
                })
                .subscribeOn(Schedulers.from(mReadExecutor));
    }

    /**
     * Lists every node of the tree. Unlike list, hidden nodes are kept and no sorting is applied.
     * Failures give an empty list.
     */
    @Override
    public Observable<List<ContentNode>> listAll(final String treeId) {
        MessageLog.e(TAG, "call list all");
        final ListData listData = new ListData(treeId, null);
        final Task<ListData> task = new Task<>(105, listData);
        final DataPackage<ListData> dataPackage = new DataPackage<>(null, task, null, listData);

        // Same lock and fallback pattern as list; only the transformer and the task type differ
        // before the unlock.
        return Observable.just(dataPackage)
                .compose(new LockTransfomerSet.LockReadTransformer<DataPackage<ListData>>(lock))
                .compose(new ListAllTransformer(mIdentifier))
                .onErrorReturn(new Function<Throwable, DataPackage<List<ContentNode>>>() {//keep the chain is not disrupt
                    @Override
                    public DataPackage<List<ContentNode>> apply(Throwable throwable) throws Exception {
                        MessageLog.e(TAG, throwable);
                        if (Env.isDebug()) {
                            Developer.throwException(throwable);
                        }
                        List<ContentNode> retList = new ArrayList<>();
                        return new DataPackage<>(dataPackage, retList);
                    }
                })
                .compose(new LockTransfomerSet.UnlockReadTransformer<DataPackage<List<ContentNode>>>(lock))
                .compose(new UnpackTransformer<List<ContentNode>>())
                .compose(new ListViewMapBuildTransformer(mIdentifier))
                .map(new Function<List<ContentNode>, List<ContentNode>>() {
                    @Override
                    public List<ContentNode> apply(List<ContentNode> dataList) throws Exception {
                        MessageLog.e(TAG, "list onNext: listSize" + dataList.size());
                        return dataList;
                    }
                })
                .subscribeOn(Schedulers.from(mReadExecutor));
    }

    /**
     * Same post-processing as list, but the nodes come from the given key and SQL. Errors give an
     * empty list.
     */
    @Override
    public Observable<List<ContentNode>> listBySQL(String key, String sql) {
        // The key and sql strings are passed on as given; the facade checks neither.
        MessageLog.e(TAG, "call listBySQL");
        final  ListBySQLData listBySQLData = new ListBySQLData(key, sql);
        // Shares task type 100 with list, so the type alone cannot tell the two apart; only the
        // data class differs.
        final Task<ListBySQLData> task = new Task<>(100, listBySQLData);
        final DataPackage<ListBySQLData> dataPackage = new DataPackage<>(null, task, null, listBySQLData);
        return Observable.just(dataPackage)
                .compose(new LockTransfomerSet.LockReadTransformer<DataPackage<ListBySQLData>>(lock))
                .compose(new ListBySQLTransformer(mIdentifier))
                .onErrorReturn(new Function<Throwable, DataPackage<List<ContentNode>>>() {//keep the chain is not disrupt
                    @Override
                    public DataPackage<List<ContentNode>> apply(Throwable throwable) throws Exception {
                        MessageLog.e(TAG, throwable);
                        if (Env.isDebug()) {
                            Developer.throwException(throwable);
                        }
                        List<ContentNode> retList = new ArrayList<>();
                        return new DataPackage<>(dataPackage, retList);
                    }
                })
                .compose(new LockTransfomerSet.UnlockReadTransformer<DataPackage<List<ContentNode>>>(lock))
                .compose(new UnpackTransformer<List<ContentNode>>())
                .compose(new FilterHideNodeTransformer())
                .compose(new ListViewMapBuildTransformer(mIdentifier))
                .compose(new SortNodeTransformer())
                .map(new Function<List<ContentNode>, List<ContentNode>>() {
                    @Override
                    public List<ContentNode> apply(List<ContentNode> dataList) throws Exception {
                        MessageLog.e(TAG, "list onNext: listSize" + dataList.size());
                        return dataList;
                    }
                })
                .subscribeOn(Schedulers.from(mReadExecutor));
    }

    /**
     * 通知外部Tree有dataList新增Node，用于外部操作，通知到Tree的接口
     */
    @Override
    public void notifyDynamicDataAdd(List<DynamicData> dynamicDataList) {
        MessageLog.e(TAG, "call notifyDynamicDataAdd: batch");
        // A null list throws NullPointerException here, unlike the changed batch. Each element
        // starts its own walk on the writer, in list order.
        for (DynamicData dynamicData : dynamicDataList) {
            notifyDynamicDataAdd(dynamicData);
        }
    }

    /**
     * 通知外部Tree有dataList变化，用于外部操作，通知到Tree的接口
     */
    @Override
    public void notifyDynamicDataChanged(List<DynamicData> dynamicDataList) {
        MessageLog.e(TAG, "call notifyDynamicDataChanged: batch");
        // A null or empty list does nothing.
        if(dynamicDataList == null || dynamicDataList.isEmpty()) {
            return;
        }
        // Example: three items start three independent walks; a failure in one does not stop the
        // others.
        for(int i = 0 ; i < dynamicDataList.size(); i++) {
            notifyDynamicDataChanged(dynamicDataList.get(i));
        }
    }

    /**
     * 通知外部Tree有dataList移除Node，用于外部操作，通知到Tree的接口
     */
    @Override
    public void notifyDynamicDataRemoved(List<String> uniqueKeyList) {
        MessageLog.e(TAG, "call notifyDynamicDataRemoved: batch");
        // A null list throws NullPointerException. Each key becomes its own walk, and a key
        // missing from every tree is only logged.
        for (String uniqueKey : uniqueKeyList) {
            notifyDynamicDataRemoved(uniqueKey);
        }
    }
    /**
     * 通知外部Tree有dataList新增Node，用于外部操作，通知到Tree的接口
     */
    @Override
    @SuppressLint("CheckResult")
    public void notifyDynamicDataAdd(final DynamicData dynamicData) {
        MessageLog.e(TAG, "call notifyDynamicDataAdd: one, uniqueKey: " + dynamicData.getUniqueKey());
        // Builds one new node per tree and adds it to each. Example: with trees T1 and T2 the
        // allocator is asked twice for the same uniqueKey and two addNode calls follow, each
        // counted on its own. The walk itself runs on the writer thread without lock or count.
        allTree()
                .flatMap(new Function<List<Tree>, ObservableSource<Tree>>() {
                    @Override
                    public Observable<Tree> apply(List<Tree> trees) throws Exception {
                        return Observable.fromIterable(trees);
                    }
                })
                .map(new Function<Tree, ContentNode>() {
                    @Override
                    public ContentNode apply(Tree tree) throws Exception {
                        NodeIdAllocator nodeIdAllocator = ModuleManager.getInstance().get(NodeIdAllocator.class, mIdentifier);
                        // Requested once per tree, with the same uniqueKey each time.
                        String nodeId = nodeIdAllocator.requestId(dynamicData.getUniqueKey());
                        JSONObject dynamicVal = new JSONObject();
                        // Serialised to {"dynamic":1} and passed as the fourth NodeImpl argument
                        // for every dynamic node.
                        dynamicVal.put("dynamic", 1);
                        // The second argument, null, is passed as is for every dynamic node.
                        ContentNode node = new NodeImpl(nodeId, null, dynamicData.getType(), dynamicVal.toJSONString(), dynamicData.getUniqueKey(), dynamicData.getObject());
                        // addNode below takes the tree id from here, so each node goes to the tree
                        // it was built for.
                        node.setAttachTreeId(tree.getTreeId());
                        return node;
                    }
                })
                .subscribeOn(Schedulers.from(mWriteExecutor))
                .subscribe(new Consumer<ContentNode>() {
                    @Override
                    public void accept(ContentNode node) throws Exception {
                        addNode(node.getAttachTreeId(), node);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MessageLog.e(TAG, throwable.toString());
                        if (Env.isDebug()) {
                            Developer.throwException(throwable);
                        }
                    }
                });
    }

    /**
     * 通知外部Tree有dataList变化，用于外部操作，通知到Tree的接口
     */
    @Override
    @SuppressLint("CheckResult")
    public void notifyDynamicDataChanged(final DynamicData dynamicData) {
        MessageLog.e(TAG, "call notifyDynamicDataChanged: one, uniqueKey: " + dynamicData.getUniqueKey());
        // Trees are visited in list order, and the first tree whose link node is missing ends the
        // stream, so only trees before it have their change sent.
        allTree()
                .flatMap(new Function<List<Tree>, ObservableSource<Tree>>() {
                    @Override
                    public Observable<Tree> apply(List<Tree> trees) throws Exception {
                        return Observable.fromIterable(trees);
                    }
                })
                .map(new Function<Tree, ContentNode>() {
                    @Override
                    public ContentNode apply(Tree tree) throws Exception {
                        ContentNode node = tree.getLinkNode(dynamicData.getUniqueKey());
                        if (node == null || node.getNodeId() == null) {
                            throw new NotFindNodeException("notifyDynamicDataChanged: not find node, uniqueKey: " + dynamicData.getUniqueKey());
                        }
                        // Tags the node with the tree it came from so notifyNodeChanged below
                        // targets that tree.
                        node.setAttachTreeId(tree.getTreeId());
                        return node;
                    }
                })
                .subscribeOn(Schedulers.from(mWriteExecutor))
                .subscribe(new Consumer<ContentNode>() {
                    @Override
                    public void accept(ContentNode node) throws Exception {
                        // dynamicData's object becomes the new node data for each tree that holds
                        // the key.
                        notifyNodeChanged(node.getAttachTreeId(), node.getNodeId(), dynamicData.getObject());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MessageLog.e(TAG, throwable.toString());
                        if (Env.isDebug()) {
                            Developer.throwException(throwable);
                        }
                        // Only a missing node triggers the add fallback. Other errors are just
                        // logged.
                        if (throwable instanceof NotFindNodeException) {
                            // The single add builds and adds a fresh node for every tree, not only
                            // the one where the lookup failed.
                            notifyDynamicDataAdd(dynamicData);
                        }
                    }
                });
    }

    /**
     * 通知外部Tree有dataList移除Node，用于外部操作，通知到Tree的接口
     */
    @Override
    @SuppressLint("CheckResult")
    public void notifyDynamicDataRemoved(final String uniqueKey) {
        MessageLog.e(TAG, "call notifyDynamicDataRemoved: one, uniqueKey: " + uniqueKey);
        // Unlike the changed path, a tree without the key yields nothing instead of an error, so
        // every tree that holds the key gets a removal.
        allTree()
                .flatMap(new Function<List<Tree>, ObservableSource<Tree>>() {
                    @Override
                    public Observable<Tree> apply(List<Tree> trees) throws Exception {
                        return Observable.fromIterable(trees);
                    }
                })
                .flatMap(new Function<Tree, ObservableSource<ContentNode>>() {
                    @Override
                    public ObservableSource<ContentNode> apply(Tree tree) throws Exception {
                        ContentNode node = tree.getLinkNode(uniqueKey);
                        if (node == null || node.getNodeId() == null) {
                            MessageLog.e(TAG, "notifyDynamicDataRemoved: not find node");
                            return Observable.empty();
                        }
                        node.setAttachTreeId(tree.getTreeId());
                        return Observable.just(node);
                    }
                })
                .subscribeOn(Schedulers.from(mWriteExecutor))
                .subscribe(new Consumer<ContentNode>() {
                    @Override
                    public void accept(ContentNode node) throws Exception {
                        // Each found node becomes its own counted notifyNodeRemoved chain, queued
                        // on the writer behind this walk.
                        notifyNodeRemoved(node.getAttachTreeId(), node.getNodeId());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MessageLog.e(TAG, throwable);
                        if (Env.isDebug()) {
                            Developer.throwException(throwable);
                        }
                    }
                });
    }

    /**
     * 通知外部Tree有Node的nodeData变化
     */
    @Override
    public void notifyNodeChanged(String treeId, String nodeId, Object nodeData) {
        MessageLog.e(TAG, "call notifyNodeChanged: one, nodeId: " + nodeId + " treeId: " + treeId);
        // Counted on the caller's thread and decremented by the consumer below once the chain's
        // single result arrives.
        mWriteTaskCount.incrementAndGet();
        ChangeNodeData changeNodeData = new ChangeNodeData(treeId, nodeId);
        changeNodeData.setObject(nodeData);
        final Task<ChangeNodeData> task = new Task<>(103, changeNodeData);
        // The raw node data is the package payload. The ChangeNodeData set above travels in the
        // task.
        final DataPackage<Object> dataPackage = new DataPackage<>(null, task, null, nodeData);
        // Steps run as read lock, ChangeNodeTransformer, TreeEventPostTransformer, fallback,
        // unlock; an error in the change step skips the event post.
        Observable.just(dataPackage)
                .compose(new LockTransfomerSet.LockReadTransformer<DataPackage<Object>>(lock))
                .compose(new ChangeNodeTransformer(mIdentifier))
                .compose(new TreeEventPostTransformer(mIdentifier))
                .onErrorReturn(new Function<Throwable, DataPackage<List<NodeChanged>>>() {//keep the chain is not disrupt
                    @Override
                    public DataPackage<List<NodeChanged>> apply(Throwable throwable) throws Exception {
                        MessageLog.e(TAG, throwable);
                        if (Env.isDebug()) {
                            Developer.throwException(throwable);
                        }
                        List<NodeChanged> retList = new ArrayList<>();
                        return new DataPackage<List<NodeChanged>>(dataPackage, retList);
                    }
                })
                .compose(new LockTransfomerSet.UnlockReadTransformer<DataPackage<List<NodeChanged>>>(lock))
                .subscribeOn(Schedulers.from(mWriteExecutor))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        mWriteTaskCount.decrementAndGet();
                    }
                });
    }

    /**
     * 通知外部Tree有Node的nodeData变化
     */
    @Override
    public void notifyNodeChanged(String treeId, final List<String> nodeIdList, final List<Object> nodeDataList) {
        MessageLog.e(TAG, "call notifyNodeChanged: batch");
        // Null lists or lists of different sizes are dropped without a log or error. Example: ids
        // [a, b, c] with two data entries change nothing; with matching sizes, id i is paired with
        // data i.
        if(nodeIdList == null || nodeDataList == null) {
            return;
        }
        if(nodeIdList.size() != nodeDataList.size()) {
            return;
        }
        // Each pair starts its own counted chain, all against the same treeId.
        for(int i = 0 ; i < nodeIdList.size(); i++) {
            notifyNodeChanged(treeId, nodeIdList.get(i), nodeDataList.get(i));
        }
    }

    /**
     * 通知外部Tree有Node被删除
     */
    @Override
    public void notifyNodeRemoved(String treeId, String nodeId) {
        MessageLog.e(TAG, "call notifyNodeRemoved: one, nodeId: " + nodeId);
        // Counted on the caller's thread, like notifyNodeChanged.
        mWriteTaskCount.incrementAndGet();
        RemoveNodeData removeNodeData = new RemoveNodeData(treeId, nodeId);
        final Task<RemoveNodeData> task = new Task<>(102, removeNodeData);
        // Uses the three-argument package, with the node id as its context id; the node to remove travels in the task.
        final DataPackage<String> dataPackage = new DataPackage<>(null, task, nodeId);
        // Steps run as read lock, RemoveNodeTransformer, TreeEventPostTransformer, fallback,
        // unlock, all on the writer thread; a failed removal posts no event.
        Observable.just(dataPackage)
                .compose(new LockTransfomerSet.LockReadTransformer<DataPackage<String>>(lock))
                .compose(new RemoveNodeTransformer(mIdentifier))
                .compose(new TreeEventPostTransformer(mIdentifier))
                .onErrorReturn(new Function<Throwable, DataPackage<List<NodeChanged>>>() {//keep the chain is not disrupt
                    @Override
                    public DataPackage<List<NodeChanged>> apply(Throwable throwable) throws Exception {
                        MessageLog.e(TAG, throwable);
                        if (Env.isDebug()) {
                            Developer.throwException(throwable);
                        }
                        List<NodeChanged> retList = new ArrayList<>();
                        return new DataPackage<List<NodeChanged>>(dataPackage, retList);
                    }
                })
                .compose(new LockTransfomerSet.UnlockReadTransformer<DataPackage<List<NodeChanged>>>(lock))
                .subscribeOn(Schedulers.from(mWriteExecutor))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        mWriteTaskCount.decrementAndGet();
                    }
                });
    }

    @Override
    public void notifyNodeRemoved(String nodeId, List<String> nodeIds) {

    }

    public void removeNode(String nodeId, List<String> nodeIds) {
        // Delegates each id to the single removal overload with the same first argument.
        for (String id : nodeIds) {
            removeNode(nodeId, id);
        }
    }

    @Override
    public void removeNode(String nodeId, String nodeId1) {

    }

    /**
     * 用动态数据刷新所有树
     */
    @SuppressLint("CheckResult")
    @Override
    public Observable<Boolean> refreshTreeWithDynamicData(final List<DynamicData> updateTreeList) {
        // Taken once at call time and shared by every result's stat, so each processTime counts
        // from the call.
        final long startTime = System.currentTimeMillis();
        MessageLog.e(TAG, "call refreshTreeWithDynamicData");
        mWriteTaskCount.incrementAndGet();
        // Deferred so the tree list is read at subscription time, on the write executor, not when
        // the method is called.
        return Observable.defer(new Callable<ObservableSource<Tree>>() {
            @Override
            public ObservableSource<Tree> call() throws Exception {
                List<Tree> trees = ModuleManager.getInstance().get(TreeManager.class, mIdentifier).getAllTree();
                // A null tree list is treated like an empty one.
                if(trees == null) {
                    return Observable.empty();
                }
                return Observable.fromIterable(trees);
            }
        })
                .map(new Function<Tree, DataPackage<RefreshTreeData>>() {
                    @Override
                    public DataPackage<RefreshTreeData> apply(Tree tree) throws Exception {
                        RefreshTreeData refreshTreeData = new RefreshTreeData(tree.getTreeId(), null);
                        refreshTreeData.setList(updateTreeList);
                        final Task<RefreshTreeData> task = new Task<>(1, refreshTreeData);
                        return new DataPackage<>(null, task, null, refreshTreeData);
                    }
                })
                .compose(new LockTransfomerSet.LockReadTransformer<DataPackage<RefreshTreeData>>(lock))
                .compose(new TreeRefreshTransformer(mIdentifier))
                .onErrorReturn(new Function<Throwable, Boolean>() {//keep the chain is not disrupt
                    @Override
                    public Boolean apply(Throwable throwable) throws Exception {
                        // Reached at most once: after the first failure the upstream is finished
                        // and this false is the last item, so trees after the failing one are not
                        // refreshed.
                        MessageLog.e(TAG, MessageLog.getStackTrace(throwable));
                        if (Env.isDebug()) {
                            Developer.throwException(throwable);
                        }
                        // The refresh failure is counted under the same "initFailDetail" key as
                        // init failures.
                        MsgMonitor.commitCount("MessageTree", "initFailDetail", Log.getStackTraceString(throwable), 1.0);
                        return false;
                    }
                })
                .compose(new LockTransfomerSet.UnlockReadTransformer<Boolean>(lock))
                .map(new Function<Boolean, Boolean>() {//callback
                    @Override
                    public Boolean apply(Boolean aBoolean) throws Exception {
                        // Runs once for each Boolean that reaches it, committing a refreshStat
                        // record each time with the same tag and value layout as initStat.
                        MessageLog.e(TAG, "refreshTree onNext: " + aBoolean);
                        HashMap<String, String> tags = new HashMap<>(1);
                        tags.put("stat", aBoolean ? "1" : "0");
                        HashMap<String, Double> values = new HashMap<>(4);
                        if (aBoolean) {
                            values.put("successCount", 1.0);
                            values.put("failCount", 0.0);
                        } else {
                            values.put("successCount", 0.0);
                            values.put("failCount", 1.0);
                        }
                        values.put("processTime", (double)(System.currentTimeMillis() - startTime));
                        MsgMonitor.commitStat("MessageTree", "refreshStat", tags, values);
                        mWriteTaskCount.decrementAndGet();
                        return aBoolean;
                    }
                })
                .subscribeOn(Schedulers.from(mWriteExecutor));
    }

    /**
     * 释放某一个treeId下的tree
     */
    @Override
    public Observable<Boolean> releaseTree(String treeId) {
        // Not counted in mWriteTaskCount, so hasWriteTask sees a release only while it waits in
        // the queue.
        MessageLog.e(TAG, "call releaseTree");
        final InitData initData = new InitData(treeId);
        final Task<InitData> task = new Task<>(2, initData);
        final DataPackage<InitData> dataPackage = new DataPackage<>(null, task, null, initData);

        // Uses the write side of the shared lock, so while it is held no chain of any facade can
        // hold the read side.
        return Observable.just(dataPackage)
                .compose(new LockTransfomerSet.LockWriteTransformer<DataPackage<InitData>>(lock))
                .compose(new TreeReleaseTransformer(mIdentifier))
                .onErrorReturnItem(false)
                .compose(new LockTransfomerSet.UnlockWriteTransformer<Boolean>(lock))
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean aBoolean) throws Exception {
                        // A failure reached onErrorReturnItem above as a plain false, with no log,
                        // monitor report or debug rethrow, unlike initTree.
                        MessageLog.e(TAG, "releaseTree onNext: " + aBoolean);
                        return aBoolean;
                    }
                })
                .subscribeOn(Schedulers.from(mWriteExecutor));
    }

    @Override
    public void setDelayInitCallback(DelayInitCallback callback){
        // Call this before the first initTree; the field is a plain one and is read later on the
        // writer thread.
        mDelayInitCallback = callback;
    }
}
