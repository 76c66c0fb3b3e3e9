/*
 * Adapts Conversation objects to tree ContentNodes for a tree framework. getData flattens a
 * conversation into a flat string-keyed map, and build gives back the original object stored under
 * "__ref". customTask routes numbered task types to Rx streams, which find the target node in the
 * tree held by this adapter's TreeManager and then call the conversation service facade that
 * subclasses provide. Read, remove and record-time tasks fire service calls and emit at once,
 * while stick and remind tasks wait for the service callback and emit what it reports.
 */
package com.taobao.message.support.conversation;

import android.annotation.SuppressLint;
import android.taobao.windvane.jsbridge.api.a_2;
import android.taobao.windvane.jsbridge.b_2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.im.init.msglaunch.LogHelper;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.support.conversation.task.FollowData;
import com.taobao.message.support.conversation.task.RemindData;
import com.taobao.message.support.conversation.task.StickData;
import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.NodeAdapter;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.TreeManager;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.task.BaseTreeData;
import com.taobao.message.tree.task.Task;
import com.taobao.message.tree.task.exception.CommonException;
import com.taobao.message.tree.task.exception.NotFindNodeException;
import com.taobao.message.tree.util.BaseMutilUserObject;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationContent;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationUpdateWithCCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageReceiverState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageSummary;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * base conversation adapter
 *
 */
public abstract class BaseConversationNodeAdapter extends BaseMutilUserObject implements NodeAdapter {

    private static final String TAG = "BaseConversationNodeAdapter";
    /**
     * Key prefixes for flattened entries; the summary prefix nests under the content prefix, so a
     * summary field lands under a key such as content.msgSummary.status.
     */
    private final static String KEY_CONTENT_SUMMARY = "content.msgSummary.";
    private final static String KEY_CONTENT = "content.";
    private final static String KEY_EXT = "ext.";
    private final static String KEY_LOCAL_EXT = "localExt.";
    private final static String KEY_VIEWMAP = "viewMap.";

    /**
     * The identifier goes to the base class, and getIdentifier() is later used to fetch the
     * TreeManager that holds this adapter's trees.
     */
    public BaseConversationNodeAdapter(String identifier) {
        super(identifier);
    }

    public static void setDataFlagV2(boolean isV2){

    }

    /**
     * Only 11 and 13 pass through unchanged, and every other status collapses to 12; for example 0
     * becomes 12 and 13 stays 13.
     */
    public static int convertMessageSendStatusToOld(int status){
        if(status == 11){
            return 11; //兼容代码
        }else if(status == 13){
            return 13;
        }else{
            return 12;
        }
    }

    /**
     * A null key or value adds nothing, so missing fields are absent from the map rather than
     * stored as null; a repeated key overwrites the earlier value.
     */
    private void putKV(Map<String, Object> map, String key, Object value) {
        if (key != null && value != null) {
            map.put(key, value);
        }
    }

    /**
     * Every task method below, apart from the abstract executeFollow, reaches the conversation
     * store only through this facade.
     */
    public abstract IConversationServiceFacade getService();
    @Override
    public <T> Observable<T> customTask(Task task) {
        if (task.getType() == 10001) {
            return (Observable<T>) executeReadTask(task);
        } else if (task.getType() == 10002) {
            return (Observable<T>) executeRemoveTask(task);
        } else if (task.getType() == 10003) {
            return (Observable<T>) executeTryRecodeTime(task);
        } else if (task.getType() == 10004) {
            return (Observable<T>) executeStick(task);
        }else if (task.getType() == 10005) {
            return (Observable<T>) executeFollow(task);
        }else if (task.getType() == 10006) {
            return (Observable<T>) executeRemind(task);
        }
        return Observable.empty();
    }

    @Override
    public Object createObject(ContentNode node) {
        return null;
    }

    /**
     * Shared first step of the node-based tasks: it turns a task into the ContentNode named by its
     * data. If the tree is missing, NotFindNodeException reaches the subscriber's onError, and if
     * getNode returns null, RxJava's map fails the stream with a NullPointerException.
     */
    public class Task2NodeTransformer implements ObservableTransformer<Task,ContentNode> {

        @Override
        public ObservableSource apply(Observable observable) {
            return observable.map(new Function<Task<? extends BaseTreeData>, ContentNode>() {
                @Override
                public ContentNode apply(Task<? extends BaseTreeData> task) throws Exception {
                    //find target node by nodeId
                    String nodeId = task.getData().getTargetNodeId();
                    String treeId = task.getData().getTreeId();
                    // The tree is looked up fresh on every task through this adapter's
                    // TreeManager, so a tree removed in the meantime is seen at once.
                    Tree tree = ModuleManager.getInstance().get(TreeManager.class, getIdentifier()).getTree(treeId);
                    if (tree == null) {
                        throw new NotFindNodeException("[executeReadTask] nodeId: " + nodeId);
                    }
                    return tree.getNode(nodeId);
                }
            });
        }
    }

    /**
     * The read call passes null callbacks, so this emits true as soon as the call is made, without
     * waiting for the service. It also emits true when the node holds no Conversation.
     */
    public Observable<Boolean> executeReadTask(Task<? extends BaseTreeData> task) {
        return Observable.just(task).compose(new Task2NodeTransformer()).map(new Function<ContentNode, Boolean>() {
            @Override
            public Boolean apply(ContentNode node) throws Exception {
                if (node.getObject() instanceof Conversation) {
                    Conversation conversation = (Conversation) node.getObject();
                    //设置未读数为0
                    getService().markConversationReadedByCcodes(Arrays.asList(conversation.getConversationCode()),null,null);
                }
                return true;
            }
        });
    }

    /**
     * Writes the current time into the conversation's localExt only when the computed value
     * "view.needRecodeTime" is above 0, and a missing value counts as 0. A Conversation node
     * always yields TRUE, whether or not an update was sent; any other node yields FALSE.
     */
    public Observable<Boolean> executeTryRecodeTime(Task<? extends BaseTreeData> task){
        return Observable.just(task).compose(new Task2NodeTransformer()).map(new Function<ContentNode, Boolean>() {
            @Override
            public Boolean apply(ContentNode node) throws Exception {
                if (node.getObject() instanceof Conversation) {
                    Conversation conversation = (Conversation) node.getObject();
                    int needRecodeTime = ValueUtil.getInteger(node.getComputedData(), "view.needRecodeTime",0);
                    if(needRecodeTime > 0){
                        IConversationServiceFacade conversationService = getService();
                        // The delta has the shape {"localExt": {"lastEnterTime": now}}, so only
                        // that one local extension key is meant to change.
                        HashMap<String,Object> delta = new HashMap<>();
                        HashMap<String,Object> localExt = new HashMap<>(2);
                        localExt.put("lastEnterTime",TimeStamp.getCurrentTimeStamp());
                        delta.put("localExt",localExt);
                        ConversationUpdateWithCCode conversationUpdateWithCCode = new ConversationUpdateWithCCode();
                        conversationUpdateWithCCode.setConversationCode(conversation.getConversationCode());
                        conversationUpdateWithCCode.setDelta(delta);
                        List<ConversationUpdateWithCCode> conversationUpdateWithCCodes = Arrays.asList(conversationUpdateWithCCode);
                        // The result of the update never reaches the stream; success is ignored
                        // and failures are only logged.
                        conversationService.updateConversationByCcodes(conversationUpdateWithCCodes, null, new DataCallback<List<ConversationUpdateWithCCode>>() {
                            @Override
                            public void onData(List<ConversationUpdateWithCCode> conversationUpdateWithCCodes) {

                            }

                            @Override
                            public void onError(String code, String info, Object obj) {
                                // The error code and info are joined with "|" separators and
                                // passed on together with the object's string form, or an empty
                                // string when it is null.
                                LogHelper.appendAndLogError(new StringBuilder().append(code).append("|")
                                                .append(info).append("|"),
                                        obj == null ? "" : obj.toString(),TAG);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                    }
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            }
        });
    }

    /**
     * Emits what the service reports for the remind switch change. If the node holds no
     * Conversation or the task has no data, the inner observable completes without emitting.
     */
    public Observable<Boolean> executeRemind(final Task<RemindData> task) {
        return Observable.just(task).compose(new Task2NodeTransformer()).flatMap(new Function<ContentNode, ObservableSource<Boolean>>() {

            @Override
            @SuppressLint("CheckResult")
            public ObservableSource<Boolean> apply(final ContentNode contentNode) throws Exception {
                // Observable.create bridges the callback API. onData emits only non-null values,
                // and the stream ends only when the service calls onComplete or onError, so a
                // service that never completes leaves the subscriber waiting.
                return Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                        if (contentNode.getObject() instanceof Conversation && task.getData() != null) {
                            final Conversation conversation = (Conversation) contentNode.getObject();
                            getService().modifyConversationRemindSwtByCcode(conversation.getConversationCode(), task.getData().getRemindType(), new DataCallback<Boolean>() {
                                @Override
                                public void onData(Boolean aBoolean) {
                                    if(aBoolean != null) {
                                        emitter.onNext(aBoolean);
                                    }
                                }

                                @Override
                                public void onError(String s, String s1, Object o) {
                                    CommonException exception = new CommonException(s,s1,o);
                                    // Skipping a disposed emitter stops a late failure from
                                    // reaching a subscriber that is gone, and any throwable raised
                                    // by onError is logged instead of propagated.
                                    if (emitter != null && !emitter.isDisposed()) {
                                        try {
                                            emitter.onError(exception);
                                        } catch (Throwable t) {
                                            MessageLog.e(TAG, t.toString());
                                        }
                                    }
                                }

                                @Override
                                public void onComplete() {
                                    // onComplete goes to the emitter without a disposal check,
                                    // unlike onError.
                                    emitter.onComplete();
                                }
                            });
                        } else {
                            emitter.onComplete();
                        }
                    }
                });
            }
        });
    }

    /**
     * Works like executeRemind but changes the conversation's position, and emits the Boolean the
     * service reports.
     */
    public Observable<Boolean> executeStick(final Task<StickData> task) {
        return Observable.just(task).compose(new Task2NodeTransformer()).flatMap(new Function<ContentNode, ObservableSource<Boolean>>() {

            @Override
            @SuppressLint("CheckResult")
            public ObservableSource<Boolean> apply(final ContentNode contentNode) throws Exception {
                return Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                        if (contentNode.getObject() instanceof Conversation && task.getData() != null) {
                            final Conversation conversation = (Conversation) contentNode.getObject();
                            // A stick request becomes position 1 and an unstick request becomes
                            // position 0.
                            getService().modifyConversationPosition(conversation.getConversationCode(), task.getData().isStick() ? 1 : 0, new DataCallback<Boolean>() {
                                @Override
                                public void onData(Boolean aBoolean) {
                                    if (aBoolean != null) {
                                        emitter.onNext(aBoolean);
                                    }
                                }

                                @Override
                                public void onError(String s, String s1, Object o) {
                                    CommonException exception = new CommonException(s, s1, o);
                                    if (emitter != null && !emitter.isDisposed()) {
                                        try {
                                            emitter.onError(exception);
                                        } catch (Throwable t) {
                                            MessageLog.e(TAG, t.toString());
                                        }
                                    }
                                }

                                @Override
                                public void onComplete() {
                                    emitter.onComplete();
                                }
                            });
                        } else {
                            emitter.onComplete();
                        }
                    }
                });
            }
        });
    }

    /**
     * Subclasses decide how following works; customTask sends type 10005 here.
     */
    public abstract Observable<Boolean> executeFollow(Task<FollowData> task);

    /**
     * Does its own node lookup without Task2NodeTransformer, so a missing tree or node emits false
     * instead of failing the stream. A node object that is not a Conversation makes the cast
     * throw, which RxJava delivers as onError. The delete passes null callbacks, so true is
     * emitted as soon as the call is issued.
     */
    public Observable<Boolean> executeRemoveTask(Task<? extends BaseTreeData> task) {
        return Observable.just(task).map(new Function<Task<? extends BaseTreeData>, Boolean>() {
            @Override
            public Boolean apply(Task<? extends BaseTreeData> task) throws Exception {
                IConversationServiceFacade conversationServiceFacade = getService();
                //find target node by nodeId
                String nodeId = task.getData().getTargetNodeId();
                String treeId = task.getData().getTreeId();
                Tree tree = ModuleManager.getInstance().get(TreeManager.class, getIdentifier()).getTree(treeId);
                if (tree == null) {
                    return false;
                }
                ContentNode targetNode = tree.getNode(nodeId);
                if (targetNode == null) {
                    return false;
                }
                Conversation conversation = (Conversation) targetNode.getObject();
                conversationServiceFacade.deleteConversationByCcodes(Collections.singletonList(conversation.getConversationCode()), null, null);
                return true;
            }
        });
    }

    @Override
    public Map<String, Object> getData(ContentNode node) {
        Conversation conversation = (Conversation) node.getObject();
        if (conversation == null) {
            return null;
        }
        Map<String, Object> valueMap = new HashMap<>();
        //base ref
        putKV(valueMap, "__ref", conversation);
        putKV(valueMap, "ccode", conversation.getConversationCode());
        //warning conversation imChannelType between identifierType
        putKV(valueMap, "identifierType", conversation.getChannelType());
        putKV(valueMap, "status", conversation.getStatus());
        // The conversation identifier and its target are dereferenced without null checks for
        // bizType, targetId, targetType and entityType.
        putKV(valueMap, "bizType", conversation.getConversationIdentifier().getBizType());
        putKV(valueMap, "modifyTime", conversation.getModifyTime());
        putKV(valueMap, "targetId", conversation.getConversationIdentifier().getTarget().getTargetId());
        putKV(valueMap, "targetType", conversation.getConversationIdentifier().getTarget().getTargetType());
        putKV(valueMap, "entityType", conversation.getConversationIdentifier().getEntityType());
        putKV(valueMap, "remindType", conversation.getRemindType());
        putKV(valueMap, "position", conversation.getPosition());
        putKV(valueMap, "orderTime", conversation.getOrderTime());
        //related Message
        ConversationContent conversationContent = conversation.getConversationContent();
        if (conversationContent != null) {
            putKV(valueMap, KEY_CONTENT + "convName", conversationContent.getConversationName());
            putKV(valueMap, KEY_CONTENT + "nonReadcount", conversationContent.getUnReadNumber());
            putKV(valueMap, KEY_CONTENT + "offsetTime", conversationContent.getReadOffsetTime());
            putKV(valueMap, KEY_CONTENT + "draft", conversationContent.getDraft());
            MessageSummary messageSummary = conversationContent.getLastMessageSummary();
            if (messageSummary != null) {
                putKV(valueMap, KEY_CONTENT_SUMMARY + "content", messageSummary.getContent());
                putKV(valueMap, KEY_CONTENT_SUMMARY + "messageTime", messageSummary.getSendTime());
                putKV(valueMap, KEY_CONTENT_SUMMARY + "status", messageSummary.getStatus());
                // Holds the same status as the "status" key after mapping through
                // convertMessageSendStatusToOld; for example status 5 gives sendStatus 12.
                putKV(valueMap, KEY_CONTENT_SUMMARY + "sendStatus", convertMessageSendStatusToOld(messageSummary.getStatus()));
                putKV(valueMap, KEY_CONTENT_SUMMARY + "readStatus", messageSummary.getSelfStatus());
                putKV(valueMap, KEY_CONTENT_SUMMARY + "msgType", messageSummary.getMsgType());
                // Read and unread receiver counts are added independently, each only when that
                // part of the receiver state exists.
                if(messageSummary.getReceiverState() != null){
                    if(messageSummary.getReceiverState().getRead() != null){
                        putKV(valueMap, KEY_CONTENT_SUMMARY + "receiverState.read.count", messageSummary.getReceiverState().getRead().getCount());
                    }
                    MessageReceiverState state = messageSummary.getReceiverState();
                    if(state.getUnread() != null){
                        putKV(valueMap, KEY_CONTENT_SUMMARY + "receiverState.unread.count", messageSummary.getReceiverState().getUnread().getCount());
                    }
                }
                if(messageSummary.getCode() != null) {
                    putKV(valueMap, KEY_CONTENT_SUMMARY + "code.messageId", messageSummary.getCode().getMessageId());
                    putKV(valueMap, KEY_CONTENT_SUMMARY + "code.clientId", messageSummary.getCode().getClientId());
                }
                // Although they come from the conversation content, the last at-me message ids are
                // stored under the summary prefix, and only when a last-message summary exists.
                if(conversationContent.getLastAtMeMessageCode() != null){
                    putKV(valueMap, KEY_CONTENT_SUMMARY + "atMsgCode.messageId", conversationContent.getLastAtMeMessageCode().getMessageId());
                    putKV(valueMap, KEY_CONTENT_SUMMARY + "atMsgCode.clientId", conversationContent.getLastAtMeMessageCode().getClientId());
                }
                putKV(valueMap, KEY_CONTENT_SUMMARY + "isAtAllMessage", conversationContent.getAtMessageType());
                if(messageSummary.getSender() != null){
                    putKV(valueMap, KEY_CONTENT_SUMMARY + "senderTarget.targetId", messageSummary.getSender().getTargetId());
                    putKV(valueMap, KEY_CONTENT_SUMMARY + "senderTarget.type", messageSummary.getSender().getTargetType());
                }
            }
        }
        // The three extension maps are flattened under their own prefixes, so the same key in ext
        // and localExt produces two separate entries.
        Map<String,Object> ext = conversation.getExt();
        processMap(ext,valueMap, KEY_EXT);
        Map<String,Object> localExt = conversation.getLocalExt();
        processMap(localExt,valueMap, KEY_LOCAL_EXT);
        Map<String,Object> viewMap = conversation.getViewMap();
        processMap(viewMap, valueMap, KEY_VIEWMAP);
        return valueMap;
    }

    /**
     * A null or empty map adds nothing. Boxed numbers, Character, String and Boolean values are
     * copied as they are, and List values are skipped. Every other value is serialized with
     * fastjson, parsed back as a JSONObject and flattened by allProps. When the JSON text cannot
     * be parsed as an object, the error is logged and that entry adds no keys.
     */
    private void processMap(Map<String,Object> ext,Map<String, Object> valueMap,String prefix) {
        if (ext != null && !ext.isEmpty()) {
            Iterator<Map.Entry<String, Object>> iterator = ext.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                Object obj = entry.getValue();
                if (obj instanceof Integer || obj instanceof Short || obj instanceof Long || obj instanceof Float
                        || obj instanceof Double || obj instanceof Character || obj instanceof String || obj instanceof Boolean) {
                    putKV(valueMap, b_2.d(prefix).append(entry.getKey()).toString(), obj);
                } else if (obj instanceof List) {
                    continue;
                } else {
                    String json = JSON.toJSONString(obj);
                    JSONObject jsonObj = null;
                    try {
                        jsonObj = JSON.parseObject(json);
                    } catch (Exception e) {
                        MessageLog.e(TAG, "processMap|" + entry.getKey() + "|"+e.toString());
                    }
                    // Runs only when parsing produced an object, so a failed conversion drops just
                    // this entry and the remaining entries are still processed.
                    if (jsonObj != null)
                        allProps(jsonObj, valueMap, a_2.b(b_2.d(prefix), entry.getKey(), "."));
                }
            }
        }
    }

    /**
     * Depth-first flattening: a nested JSONObject recurses with its key appended to the prefix,
     * and any other value, including a JSONArray, is stored as a leaf. Leaves are written with put
     * rather than putKV, so a null leaf value is kept in the map.
     */
    private void allProps(JSONObject obj,Map<String, Object> valueMap,String prefix) {
        Iterator<Map.Entry<String, Object>> iterator = obj.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            if (entry.getValue() instanceof JSONObject) {
                // The value is fetched again by key, and the null check guards the recursive call.
                JSONObject json = obj.getJSONObject(entry.getKey());
                if (json != null)
                    allProps(json, valueMap, a_2.b(b_2.d(prefix), entry.getKey(), "."));
            } else {
                valueMap.put(b_2.d(prefix).append(entry.getKey()).toString(), entry.getValue());
            }
        }
    }

    @Override
    public Conversation build(String identifier,Map<String, Object> valueMap) {
        if (valueMap != null && !valueMap.isEmpty()) {
            return (Conversation) valueMap.get("__ref");
        } else {
            return null;
        }
    }
}
