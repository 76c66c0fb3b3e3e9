/*
 * Feeds tree query results into one shared Pipe and turns them into display rows. refresh and
 * singleNode each do an immediate fetch from the TreeOpFacade named by code. The first time a key
 * is seen, they also subscribe to that key's event bus, so later tree changes push data again,
 * sampled at sTimeSpan. For a category, folder nodes get their children attached through convert
 * before the list is pushed. modelPipe maps every pushed list into a TreeQueryResult of rebuilt
 * NodeImpl rows with flattened computedData, plus pools of the underlying Folder and Conversation
 * objects.
 */
package com.taobao.message.chat.compat.tree;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.util.Log;

import com.taobao.message.chat.util.DynamicTimeSampleTransformer;
import com.taobao.message.container.common.custom.appfrm.Pipe;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.MonitorErrorParam;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.core.model.NodeImpl;
import com.taobao.message.tree.event.TreeEvent;
import com.taobao.message.tree.facade.TreeOpFacade;
import com.taobao.message.tree.facade.TreeOpFacadeInterface;
import com.taobao.message.tree.folder.Folder;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageSummary;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Description : 数据查询和维护管理模块
 */
public class TreeQueuyFacade {
    /**
     * Tree id passed to every list, fetch and eventBus call made here.
     */
    public static final String TREE_ID = "1";
    /**
     * Window handed to DynamicTimeSampleTransformer for both event buses. It is a mutable static
     * read through a function, so a change applies to every instance and to every window computed
     * afterwards.
     */
    public static long sTimeSpan = 300;
    public static long sRebaseTimeSpan = 1500;
    private static final String TAG = "PureModelCategory";
    /**
     * Shared sink for both the one-shot fetches and the event-driven updates; modelPipe exposes it
     * to subscribers.
     */
    private Pipe<List<ContentNode>> mPipe = new Pipe<>();
    private CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Keys already subscribed to an event bus. Category codes and node ids share this map, and
     * entries are never removed.
     */
    private Map<String, Boolean> mListen2Event = new ConcurrentHashMap<>(2);

    /**
     * 刷新分组
     */
    @SuppressLint("CheckResult")
    public void refresh(final String code, final String categoryCode) {
        final TreeOpFacadeInterface treeOpFacade = TreeOpFacade.identifier(code);
        // Only the first refresh for a category subscribes to its event bus; later calls only
        // fetch again.
        if (mListen2Event.get(categoryCode) == null) {
            mListen2Event.put(categoryCode, true);
            // Each sampled event triggers a full re-fetch of the category through flatMap, so
            // fetches that overlap may each emit into the pipe.
            treeOpFacade.eventBus(TREE_ID, categoryCode, 2)
                    .compose(new DynamicTimeSampleTransformer<TreeEvent>(new Function<Void, Long>() {
                        @Override
                        public Long apply(Void event) throws Exception {
                            return sTimeSpan;
                        }
                    }, sTimeSpan))
                    .flatMap(new Function<TreeEvent, ObservableSource<List<ContentNode>>>() {

                        @Override
                        public ObservableSource<List<ContentNode>> apply(@NonNull TreeEvent o) throws Exception {
                            return fetchFullModels(code, treeOpFacade, categoryCode);
                        }
                    })
                    .subscribeWith(mPipe);
        }
        // Runs on every call, so the pipe gets current data even before any tree event arrives.
        fetchFullModels(code, treeOpFacade, categoryCode).subscribeWith(mPipe);
    }

    /**
     * Disposes the CompositeDisposable and the pipe. mListen2Event is left as it is, so a later
     * refresh or singleNode will not subscribe again for a key seen before.
     */
    public void release() {
        mDisposables.dispose();
        mPipe.dispose();
    }

    /**
     * Lists the category's top-level nodes. ModelFetchFunction case 0 then routes each list to
     * convertFetchedModels, so folder children are attached before emission.
     */
    private Observable<List<ContentNode>> fetchFullModels(String code, TreeOpFacadeInterface treeOpFacade, String categoryCode) {
        return treeOpFacade.list(TREE_ID, categoryCode)
                .flatMap(new ModelFetchFunction(this, code, treeOpFacade, categoryCode, 0));
    }

    /**
     * Works like refresh but for one node: the pushed list holds just that node, or the nodes an
     * event carries.
     */
    public void singleNode(final String code, String nodeId) {
        final TreeOpFacadeInterface treeOpFacade = TreeOpFacade.identifier(code);
        if (mListen2Event.get(nodeId) == null) {
            mListen2Event.put(nodeId, true);
            treeOpFacade.eventBus(TREE_ID, nodeId, 1)
                    .compose(new DynamicTimeSampleTransformer<TreeEvent>(new Function<Void, Long>() {
                        @Override
                        public Long apply(Void event) throws Exception {
                            return sTimeSpan;
                        }
                    }, sTimeSpan))
                    .map(new Function<TreeEvent, List<ContentNode>>() {
                        @Override
                        public List<ContentNode> apply(@NonNull TreeEvent treeEvent) throws Exception {
                            // Events are only sampled here, not re-fetched, so the pipe gets the
                            // event's own node list.
                            return treeEvent.getNodeList();
                        }
                    })
                    .subscribeWith(mPipe);
        }
        treeOpFacade.fetch(TREE_ID, nodeId)
                .map(new Function<ContentNode, List<ContentNode>>() {
                    @Override
                    public List<ContentNode> apply(@NonNull ContentNode contentNode) throws Exception {
                        // Wrapped in a one-element list so it matches the pipe's List type.
                        List<ContentNode> list = new ArrayList<>();
                        list.add(contentNode);
                        return list;
                    }
                })
                .subscribeWith(mPipe);
    }

    /**
     * Mutates the node's child list in place and returns the same list it was given.
     */
    public static List attachChildNodes(ContentNode node, List list) {
        node.getChildNode().addAll(list);
        return list;
    }

    /**
     * current is not used. The query lists the children of node under the same tree id, and
     * IndexedDispatchFunction case 0 attaches them.
     */
    public static ObservableSource fetchChildModels(TreeOpFacadeInterface treeOpFacade, ContentNode node, ContentNode current) {
        return treeOpFacade.list(TREE_ID, node.getNodeId()).map(new IndexedDispatchFunction(0, node));
    }

    /**
     * results holds the zipped values, which are discarded; see ListZipFunction.
     */
    public static List passThroughList(List list, Object[] results) {
        return list;
    }

    /**
     * Static bridge that lets ModelFetchFunction reach the private convert.
     */
    public static ObservableSource convertFetchedModels(TreeQueuyFacade facade, String code, TreeOpFacadeInterface treeOpFacade, String categoryCode, List list) {
        return facade.convert(list, code, treeOpFacade, categoryCode);
    }

    /**
     * Each emission of the pipe becomes one TreeQueryResult. A failure in the mapping is logged,
     * reported and rethrown, which ends the stream for that subscriber.
     */
    public Observable<TreeQueryResult> modelPipe() {
        return mPipe.getObservable().map(new Function<List<ContentNode>, TreeQueryResult>() {
            @Override
            public TreeQueryResult apply(@NonNull List<ContentNode> list) throws Exception {
                try {
                    MergeData mergeData = new MergeData();
                    Map conversationMap = new HashMap<>();
                    // Pools and indexes are keyed by fixed names. Folders and conversations are
                    // filled below, while group, senderGroupMember and both indexes stay empty
                    // maps here.
                    mergeData.originalDataPool.put("conversation", conversationMap);

                    Map folderMap = new HashMap<>();
                    mergeData.originalDataPool.put("folder", folderMap);

                    mergeData.originalDataPool.put("group", new HashMap<>());

                    mergeData.originalDataPool.put("senderGroupMember", new HashMap<>());

                    mergeData.originalDataIndex.put("conversation#group", new HashMap<>());
                    mergeData.originalDataIndex.put("conversation#senderGroupMember", new HashMap<>());

                    ArrayList<ContentNode> l = new ArrayList<>();
                    for (ContentNode node : list) {
                        // Each node must be a NodeImpl; any other implementation throws
                        // ClassCastException, which the catch below handles.
                        NodeImpl nodeImpl = (NodeImpl) node;
                        // A new node is built instead of changing the input. It copies the
                        // identity, tree, child nodes, parent and unique key.
                        NodeImpl replaceNode = new NodeImpl();
                        replaceNode.setNodeId(nodeImpl.getNodeId());
                        replaceNode.setAttachTreeId(nodeImpl.getAttachTreeId());
                        replaceNode.setChildNode(nodeImpl.getChildNode());
                        replaceNode.setParentId(nodeImpl.getParentId());
                        replaceNode.setUniqueKey(nodeImpl.getUniqueKey());


                        final Map<String, Object> computedData = new HashMap<>();
                        // Selected viewMap keys are copied under shorter names. An absent or null
                        // value leaves its key out of computedData.
                        if (nodeImpl.getViewMap() != null) {
                            Object virtual = nodeImpl.getViewMap().get("virtual");
                            Object hide = nodeImpl.getViewMap().get("hide");
                            Object title = nodeImpl.getViewMap().get("view.title");
                            Object headIcon = nodeImpl.getViewMap().get("view.headIcon");
                            Object tipType = nodeImpl.getViewMap().get("view.tipType");
                            Object tipNumber = nodeImpl.getViewMap().get("view.tipNumber");
                            // A Long tip type of 3 is reported as 1. Other values, and types other
                            // than Long, pass unchanged.
                            if (tipType instanceof Long) {
                                if ((long) tipType == 3) {
                                    tipType = (long) 1;
                                }
                            }
                            Object summary = nodeImpl.getViewMap().get("view.content");
                            Object lastMessageTime = nodeImpl.getViewMap().get("var.lastTime");
                            Object stick = nodeImpl.getViewMap().get("view.sticked");
                            Object sortKey = nodeImpl.getViewMap().get("sort.key");
                            Object sortPriority = nodeImpl.getViewMap().get("sort.priority");
                            if (virtual != null) {
                                computedData.put("virtual", virtual);
                            }
                            if (hide != null) {
                                computedData.put("hide", hide);
                            }

                            if (title != null) {
                                computedData.put("title", title);
                            }
                            if (headIcon != null) {
                                computedData.put("headIcon", headIcon);
                            }
                            if (tipType != null) {
                                computedData.put("tipType", tipType);
                            }

                            if (tipNumber != null) {
                                computedData.put("tipNumber", tipNumber);
                            }

                            if (summary != null) {
                                computedData.put("summary", summary);
                            }

                            if (lastMessageTime != null) {
                                computedData.put("lastMessageTime", lastMessageTime);
                            }

                            if (stick != null) {
                                computedData.put("stick", stick);
                            }

                            if (sortKey != null) {
                                computedData.put("sortKey", sortKey);
                            }

                            if (sortPriority != null) {
                                computedData.put("sortPriority", sortPriority);
                            }

                            Object targetId = nodeImpl.getViewMap().get("ext.targetId");
                            if (targetId != null) {
                                computedData.put("targetId", targetId);
                            }
                            Object targetType = nodeImpl.getViewMap().get("ext.targetType");
                            if (targetType != null) {
                                computedData.put("targetType", targetType);
                            }
                        }

                        // The Folder and Conversation branches may overwrite summary, bizType or
                        // lastMessageTime set above. Nodes holding any other object type keep only
                        // the view-map values.
                        if (node.getObject() instanceof Folder) {
                            Folder folder = (Folder) node.getObject();
                            replaceNode.setOriginalObjectId(folder.getFolderId());
                            replaceNode.setOriginalObjectType("folder");
                            folderMap.put(folder.getFolderId(), folder);

                            Object actionUrl = nodeImpl.getViewMap().get("view.actionUrl");
                            if (actionUrl != null) {
                                computedData.put("actionUrl", actionUrl);
                            }

                            // Example: "{%[Draft]%}hi" sets tipText to "[Draft]" and replaces
                            // summary with "hi". Content without both markers leaves summary as
                            // copied above.
                            String content = (String) nodeImpl.getViewMap().get("view.content");
                            if (!TextUtils.isEmpty(content)) {
                                String typePrefix = PrefixUtil.getPrefix(content);
                                if (typePrefix != null) {
                                    computedData.put("tipText", "[" + typePrefix + "]");
                                    computedData.put("summary", content.replace("{%[" + typePrefix + "]%}", ""));
                                }
                            }

                            Object tipIcon = nodeImpl.getViewMap().get("view.leftIcon");
                            if (tipIcon != null) {
                                computedData.put("tipIcon", tipIcon);
                            }

                            // Empty string when the view map has no bizType.
                            computedData.put("bizType", ValueUtil.getString(nodeImpl.getViewMap(), "bizType", ""));

                            // Set only when the folder carries data. A missing remindType defaults
                            // to 1 for folder-ahelp and to 0 for every other folder.
                            if (folder.getData() != null) {
                                computedData.put("remindType", "folder-ahelp".equals(node.getNodeId()) ?
                                        ValueUtil.getInteger(folder.getData(), "remindType", 1) :
                                        ValueUtil.getInteger(folder.getData(), "remindType", 0));
                            }
                            String settingUrl = null;
                            // The settings page is chosen by node id. Three fixed folder ids get
                            // fixed pages, ids starting with conv-virtual get a page built from
                            // their target id and biz type, and all others get none.
                            if ("folder-ghelp".equals(node.getNodeId())) {
                                settingUrl = "https://pages.example/app/mpds/Container/pages/msg_im_group_assistant_settings?wh_weex=true";
                            } else if ("folder-ahelp".equals(node.getNodeId())) {
                                settingUrl = "https://pages.example/app/mpds/Container/pages/msg_imba_assistant_settings?wh_weex=true";
                            } else if ("folder-tmpchat".equals(node.getNodeId())) {
                                settingUrl = "https://pages.example/app/mpds/Container/pages/msg_im_stranger_assistant_settings?wh_weex=true";
                            } else if (node.getNodeId() != null && node.getNodeId().startsWith("conv-virtual")) {
                                String targetId = ValueUtil.getString(nodeImpl.getViewMap(), "ext.targetId");
                                String bizType = ValueUtil.getString(nodeImpl.getViewMap(), "bizType");
                                String temp = "https://pages.example/app/mpds/Container/pages/msg_im_virtual_group_settings?wh_weex=true&targetId=%s&targetType=-1&bizType=%s";
                                // targetId is passed through Uri.encode, while bizType goes into
                                // the query unchanged.
                                settingUrl = String.format(temp, Uri.encode(targetId), bizType);

                            }

                            // The key is left out when no page applies.
                            if (!TextUtils.isEmpty(settingUrl)) {
                                computedData.put("settingUrl", settingUrl);
                            }

                        } else if (node.getObject() instanceof Conversation) {
                            Conversation conversation = (Conversation) node.getObject();
                            // Keyed by conversation code, which also becomes the row's original
                            // object id.
                            replaceNode.setOriginalObjectId(conversation.getConversationCode());
                            replaceNode.setOriginalObjectType("conversation");
                            conversationMap.put(conversation.getConversationCode(), conversation);
                            computedData.put("remindType", conversation.getRemindType() );

                            // For conversations, bizType comes from the conversation identifier
                            // rather than from the view map.
                            computedData.put("bizType", conversation.getConversationIdentifier().getBizType());

                            // The send time from the summary overrides var.lastTime from the view
                            // map. lastMessageType exists only when a summary does.
                            if (conversation.getConversationContent() != null && conversation.getConversationContent().getLastMessageSummary() != null) {
                                MessageSummary summary = conversation.getConversationContent().getLastMessageSummary();
                                long lastMessageTime = summary.getSendTime();
                                long lastMessageType = summary.getMsgType();

                                computedData.put("lastMessageTime", lastMessageTime);
                                computedData.put("lastMessageType", lastMessageType);
                            }

                        }

                        replaceNode.setComputedData(computedData);
                        l.add(replaceNode);
                    }
                    TreeQueryResult treeQueryResult = new TreeQueryResult();
                    treeQueryResult.list = l;
                    treeQueryResult.mergedData = mergeData;
                    return treeQueryResult;
                }catch (Throwable e){
                    // Logs the error, reports it to the monitor adapter when one is configured,
                    // then rethrows so the error reaches the subscriber.
                    MessageLog.e("TreeQueuyFacade",Log.getStackTraceString(e));
                    MonitorProvider monitorProvider = ConfigManager.getInstance().getMonitorAdapter();
                    if (monitorProvider != null) {
                        monitorProvider.monitorError(new MonitorErrorParam.Builder("tree","TreeQueuyFacade","-1"
                        ,e.toString()).build());
                    }
                    throw e;
                }
            }
        });
    }

    /**
     * Keeps every input node in order and adds one child-listing source per Folder node. The node
     * list itself goes in last as Observable.just. Zip therefore emits once, after every folder
     * source has emitted, and if any source completes without a value it emits nothing. Example:
     * [folderA, conv1, folderB] gives three sources and emits [folderA, conv1, folderB] once the
     * children of A and B are attached.
     */
    private Observable<List<ContentNode>> convert(List<ContentNode> input, String code, TreeOpFacadeInterface treeOpFacade, String categoryCode) {
        ArrayList<ContentNode> nodes = new ArrayList<>();
        List<Observable<List<ContentNode>>> observables = new ArrayList<Observable<List<ContentNode>>>();
        for (ContentNode node : input) {
            nodes.add(node);
            if (node.getObject() instanceof Folder) {
                observables.add(processSectionContent(node, treeOpFacade));
            }
        }
        //合并数据
        observables.add(Observable.just(nodes));
        return Observable.zip(observables, new ListZipFunction(nodes));
    }


    @SuppressLint("CheckResult")
    private Observable<List<ContentNode>> processSectionContent(ContentNode node, final TreeOpFacadeInterface treeOpFacade) {
        // Delegates directly to fetchFullContentModels.
        return fetchFullContentModels(node, treeOpFacade);
    }

    private Observable<List<ContentNode>> fetchFullContentModels(ContentNode node, final TreeOpFacadeInterface treeOpFacade) {
        // Wraps the node in a single-item Observable so FullContentFetcher can flatMap it into the
        // child listing.
        return Observable.just(node)
                .flatMap(new FullContentFetcher(node, treeOpFacade));
    }


    /**
     * What modelPipe emits: the rebuilt rows, plus pools of the Folder and Conversation objects
     * that the rows point to by original object id.
     */
    public static class TreeQueryResult {
        public List<ContentNode> list;
        public MergeData mergedData;
    }

}
