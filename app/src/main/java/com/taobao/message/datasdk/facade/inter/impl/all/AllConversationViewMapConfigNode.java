/*
 * Chain node that makes sure listed conversations carry an up-to-date view map. handle sorts the
 * input by channel type. Conversations whose view map is current pass through. Conversations with
 * a stale or missing view map are queued under their support type, and each non-empty queue is
 * recomposed by its own ConversationViewMapConfigNode on a ChainScheduler. A shared counter, the
 * lock and mergeTypeCount join those runs: recomposed batches are forwarded as they arrive. Once
 * every run has completed or failed, the subscriber is completed and the recomposed conversations
 * are stored through the view map service.
 */
package com.taobao.message.datasdk.facade.inter.impl.all;

import com.taobao.message.datasdk.facade.inter.IConversationViewMapServiceFacde;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.AbstractConversationViewMapConfigNode;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.ConversationViewMapConfigNode;
import com.taobao.message.datasdk.facade.model.ConversationViewMap;
import com.taobao.message.kit.chain.AbstractChainExecutor;
import com.taobao.message.kit.chain.core.Subscriber;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.tools.support.IdentifierSupport;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class AllConversationViewMapConfigNode extends AbstractConversationViewMapConfigNode<List<Conversation>,List<Conversation>>{
    /**
     * Looked up on the first handle call with an empty type and then reused.
     */
    private IConversationViewMapServiceFacde conversationViewMapService;
    /**
     * The per-type runs run on scheduler threads and can emit at the same time. This lock keeps
     * the shared merge list and the forwarding to the subscriber to one batch at a time.
     */
    private Object mLock = new Object();
    private List<String> mSupportTypeList;
    /**
     * Number of support types with queued conversations in the current handle call. It is set
     * before any run starts, and doOnCompleted compares the finished-run count against it.
     */
    private int mergeTypeCount;
    public AllConversationViewMapConfigNode(IdentifierSupport identifierSupport,List<String> supportTypeList) {
        super(identifierSupport);
        mSupportTypeList = supportTypeList;
    }

    @Override
    public void handle(final List<Conversation> target, final Map<String, Object> extInfo, final Subscriber<? super List<Conversation>> subscriber) {
        if(conversationViewMapService == null){
            conversationViewMapService = GlobalContainer.getInstance().get(IConversationViewMapServiceFacde.class, identifierSupport.getIdentifier(),"");
        }
        // Null or empty input is answered at once: a new empty list for null, the same empty list
        // otherwise, then completion.
        if(target == null || target.size() == 0){
            subscriber.onNext(target == null ? new ArrayList<Conversation>(): target);
            subscriber.onCompleted();
            return;
        }
        List<Conversation> list = new ArrayList<>();
        // dealConversation fills list with the conversations that already have a view map and
        // returns the queues of conversations to recompose, keyed by support type.
        Map<String,List<Conversation>> leakViewmapConversationMap = dealConversation(target,list);
        // Example: with support types A and B, 3 conversations queued under A and none under B
        // gives a count of 1.
        mergeTypeCount = 0;
        for(Map.Entry<String,List<Conversation>> entry:leakViewmapConversationMap.entrySet()){
            if(entry.getValue().size() > 0){
                MessageLog.e("conversationViewMapUpdate","-- leakViewmapConversationMap "+entry.getKey());
                mergeTypeCount++;
            }
        }
        // Fast path: every input conversation already had a view map and none needs recomposition,
        // so the pass-through list is the whole answer.
        if(target.size() == list.size() && mergeTypeCount == 0){
            subscriber.onNext(list);
            subscriber.onCompleted();
        }else {
            if(target.size() > 0){
                // The full input, including conversations still without a view map, is emitted
                // first. Recomposed versions follow in later onNext calls.
                subscriber.onNext(target);
            }
            // Example: 5 inputs where 3 have view maps and the other 2 are filtered out or of an
            // unsupported type. list holds 3, which is not 5, but no type is queued, so the node
            // emits the input and completes here.
            if(mergeTypeCount == 0){
                subscriber.onCompleted();
                return;
            }
            // Counts finished runs. Errors are counted like completions, so one failing type
            // cannot hold back the final completion.
            final AtomicInteger mAtomicInteger = new AtomicInteger(0);
            final List<Conversation> merageConversationList = new ArrayList<>();
            Subscriber<List<Conversation>> merageSubscriber = new Subscriber<List<Conversation>>() {
                @Override
                public void onCompleted() {
                    int count = mAtomicInteger.addAndGet(1);
                    doOnCompleted(count,subscriber,merageConversationList);
                }

                @Override
                public void onError(Throwable t) {
                    int count = mAtomicInteger.addAndGet(1);
                    MessageLog.e("conversationViewMapUpdate","merageSubscriber is error "+t);
                    doOnCompleted(count,subscriber,merageConversationList);
                }

                @Override
                public void onNext(List<Conversation> conversations) {
                    synchronized (mLock){
                        // Empty or null batches are neither kept nor forwarded.
                        if(conversations != null && conversations.size() >0){
                            merageConversationList.addAll(conversations);
                            subscriber.onNext(conversations);
                        }
                    }

                }
            };
            // Starts one asynchronous run per support type with queued conversations. The number
            // started equals mergeTypeCount.
            for(Map.Entry<String,List<Conversation>> entry:leakViewmapConversationMap.entrySet()){
                if(entry.getValue().size() > 0){
                    dealConversationLeakViewMap(entry.getValue(),merageSubscriber,entry.getKey());
                }
            }
        }

    }


    /**
     * Buckets conversations needing recomposition by support type. A conversation with a non-empty
     * view map goes into list, the pass-through list. If its version check requests it, the
     * conversation is also queued under its channel type. A conversation without a view map is
     * queued under its channel type unless it is filtered out. Types that are not in the support
     * list are dropped.
     */
    private Map<String,List<Conversation>> dealConversation(List<Conversation> target,List<Conversation> list){
        if(mSupportTypeList == null){
            return null;
        }
        Map<String,List<Conversation>> leakViewmapConversationMap = new HashMap<>();
        for(int i = 0;i< mSupportTypeList.size();i++){
            leakViewmapConversationMap.put(mSupportTypeList.get(i),new ArrayList<Conversation>());
        }
        for (Conversation conversation: target){
            if(conversation == null){
                continue;
            }
            if(conversation.getViewMap() != null && conversation.getViewMap().size() != 0){
                Map<String, Object> viewMap = conversation.getViewMap();
                Boolean isCheckViewMapVersion = ViewMapConfigUtil.checkViewMapVersionV2(ValueUtil.getString(viewMap, "lastViewMapMessageId"), ValueUtil.getLong(viewMap, "lastViewMapMessageTime"), conversation);
                if(isCheckViewMapVersion){
                    ViewMapConfigUtil.removeViewMapLastMessageInfoV2(conversation);
                    List<Conversation> conversations = leakViewmapConversationMap.get(conversation.getChannelType());
                    if(conversations != null){
                        conversations.add(conversation);
                    }
                    if(Env.isDebug()){
                        MessageLog.e(ViewMapConfigUtil.TAG,"--need  compose "+conversation.getConversationCode() + "--"+conversation.getConversationContent().getConversationName()+" "+conversation.getConversationContent().getUnReadNumber());
                    }
                }
                list.add(conversation);
            }else {
                List<Conversation> conversations = leakViewmapConversationMap.get(conversation.getChannelType());
                if(conversations != null && !ViewMapConfigUtil.isFilterConversationV2(conversation)){
                    conversations.add(conversation);
                }
            }
        }
        return leakViewmapConversationMap;
    }

    /**
     * Only the run that brings the count to mergeTypeCount acts. With 2 types, the first finish
     * (count 1) does nothing and the second (count 2) completes the subscriber and stores the view
     * maps.
     */
    private void doOnCompleted(int count,Subscriber<? super List<Conversation>> subscriber,List<Conversation> mergeConversationList){
        if(count >= mergeTypeCount){
            MessageLog.e("conversationViewMapUpdate"," list all complete ");
            subscriber.onCompleted();
            if(conversationViewMapService != null){
                // Only recomposed conversations are converted and stored. Pass-through
                // conversations already had view maps, and the store happens after the subscriber
                // has been completed.
                List<ConversationViewMap> conversationViewMapList = convertConversationViewMapList(mergeConversationList);
                conversationViewMapService.addConversationViewMap(conversationViewMapList);
            }
        }
    }

    private List<ConversationViewMap> convertConversationViewMapList(List<Conversation> target){
        // drop duplicates by conversation code
        Set<String> conversationRepeatSet = new HashSet<>();
        List<Conversation> conversationList = new ArrayList<>();
        // Null conversations and empty codes are skipped. For a repeated code, the first
        // conversation seen is kept.
        for(Conversation c:target){
            if(c != null && !TextUtils.isEmpty(c.getConversationCode())){
                if(conversationRepeatSet.add(c.getConversationCode())){
                    conversationList.add(c);
                }
            }
        }
        List<ConversationViewMap> conversationViewMapList = new ArrayList<>();
        ConversationViewMap conversationViewMap ;
        for(Conversation conversation:conversationList){
            conversationViewMap = ViewMapConfigUtil.convertConversationViewMapV2(conversation);
            // Conversations whose conversion gives null are left out of the stored list.
            if(conversationViewMap != null){
                conversationViewMapList.add(conversationViewMap);
            }
        }
        return conversationViewMapList;
    }

    private void dealConversationLeakViewMap(final List<Conversation> leakViewmapConversationList, final Subscriber<? super List<Conversation>> subscriber, final String type){
        // A new scheduler is created on each call, and the work runs inside it rather than on the
        // calling thread.
        new AbstractChainExecutor.ChainScheduler().run(new BaseRunnable() {
            @Override
            public void execute() {
                // Keeps this node's identity but reports the bucket's type, so the per-type node
                // works for that channel.
                IdentifierSupport support = new IdentifierSupport() {
                    @Override
                    public String getIdentifier() {
                        return identifierSupport.getIdentifier();
                    }

                    @Override
                    public String getType() {
                        return type;
                    }
                };
                ConversationViewMapConfigNode node = new ConversationViewMapConfigNode(support,false);
                Map<String, Object> extInfo = new HashMap<>();
                // Passed to the per-type node on every run; the node's handle receives the queued
                // conversations and the merge subscriber directly.
                extInfo.put("needComposeData",true);
                node.handle(leakViewmapConversationList,extInfo,subscriber);
            }
        });
    }
}
