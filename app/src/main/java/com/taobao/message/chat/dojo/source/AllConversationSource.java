/*
 * Supplies the global conversation list: use() loads all conversations once and dispatches them as
 * a full "updateOriginal" action, while subscribe() registers a ConversationService listener whose
 * update and refresh callbacks dispatch "updateOriginalPartial" actions. updateOriginalData merges
 * an incoming batch into the previous value by conversation code, putting the new entries first.
 * dispose() unregisters the listener that subscribe stored. The identifier has to be set before
 * any of these, since each call looks up the service for that user.
 */
package com.taobao.message.chat.dojo.source;

import com.taobao.message.chat.compat.tree.MergeData;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.inner2.Command;
import com.taobao.message.lab.comfrm.inner2.Source;
import com.taobao.message.lab.comfrm.support.UserIdentifier;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.ConversationService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationDelete;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationUpdate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 全局会话source
 */
public class AllConversationSource implements Source<AllConversationSource.MergeQueryResult<List<Conversation>>>, UserIdentifier {
    /**
     * Carried as action data; list holds the conversations, and mergedData is only copied from the
     * previous value in updateOriginalData, never filled here.
     */
    public static class MergeQueryResult<T> {
        public T list;
        public MergeData mergedData;
    }
    private String identifier;
    /**
     * Kept so dispose can remove the same listener instance it added.
     */
    private ConversationService.EventListener eventListener;
    @Override
    public void subscribe(final ActionDispatcher actionDispatcher) {
        //监听数据变化
        MsgSdkAPI.getInstance().getAllConversationService(identifier)
                .addEventListener(eventListener = new ConversationService.EventListener() {
                    // Only update and refresh feed the list; create, delete, delete-all, mark-read
                    // and input-status callbacks dispatch nothing.
                    @Override
                    public void onConversationCreate(List<Conversation> list) {
                    }

                    @Override
                    public void onConversationUpdate(List<NtfConversationUpdate> list) {
                        MergeQueryResult wrapper = new MergeQueryResult<>();
                        List<Conversation> dataList = new ArrayList<>();
                        // Unwraps each notification into its Conversation so the wrapper has the
                        // same shape as the initial load.
                        for (NtfConversationUpdate item : list){
                            dataList.add(item.getConversation());
                        }
                        wrapper.list = dataList;
                        // The partial action type lets updateOriginalData merge this batch instead
                        // of replacing the list.
                        Action action = new Action.Build("action.frm.std.updateOriginalPartial").data(wrapper)
                                .build();
                        actionDispatcher.dispatch(action);
                    }

                    @Override
                    public void onPeerInputStatusChg(String s, int i) {

                    }

                    @Override
                    public void onConversationDelete(List<NtfConversationDelete> list) {
                    }

                    @Override
                    public void onDeleteAllConversation() {
                    }

                    @Override
                    public void onMarkAllConversationReaded() {
                    }

                    @Override
                    public void onConversationRefreshed(List<Conversation> list) {
                        // Refreshed conversations already arrive as Conversation objects and take
                        // the same partial path.
                        MergeQueryResult wrapper = new MergeQueryResult<>();
                        wrapper.list = list;
                        Action action = new Action.Build("action.frm.std.updateOriginalPartial").data(wrapper)
                                .build();
                        actionDispatcher.dispatch(action);
                    }
                });
    }

    @Override
    public void use(Command command, Map<String, Object> map, ActionDispatcher actionDispatcher) {
        //初始化加载
        MsgSdkAPI.getInstance().getAllConversationService(identifier)
                .listAllConversation(null, new DataCallback<List<Conversation>>() {
                    @Override
                    public void onData(List<Conversation> data) {
                        MergeQueryResult wrapper = new MergeQueryResult<>();
                        wrapper.list = data;
                        // The full "updateOriginal" type marks this as the initial complete list
                        // rather than a batch to merge.
                        Action action = new Action.Build("action.frm.std.updateOriginal").data(wrapper)
                                .build();
                        actionDispatcher.dispatch(action);
                    }

                    // Errors and completion dispatch nothing, so the list keeps whatever it held
                    // before.
                    @Override
                    public void onError(String code, String msg, Object data) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void dispose() {
        // A second call, or a call before subscribe, does nothing.
        if (eventListener != null) {
            MsgSdkAPI.getInstance().getAllConversationService(identifier).removeEventListener(eventListener);
            eventListener = null;
        }
    }

    /**
     * Example: previous list [A, B, C] and incoming [B', D] (B' sharing B's code) give [B', D, A,
     * C]; the old B is dropped because its code is already in the set.
     */
    @Override
    public MergeQueryResult<List<Conversation>> updateOriginalData(Action action, MergeQueryResult<List<Conversation>> originValue) {
        //跨列表  合并数据
        MergeQueryResult wrapper = (MergeQueryResult)action.getData();
        List<Conversation> dataList = new ArrayList<>();
        //利用Set去除重复会话
        Set<String> conversationCodeSet = new HashSet<>();
        // The incoming list has to be non-null; a null list throws NullPointerException in the
        // loop.
        List<Conversation> currentConversation = (List<Conversation>) wrapper.list;
        for(Conversation conversation : currentConversation){
            dataList.add(conversation);
            conversationCodeSet.add(conversation.getConversationCode());
        }
        // originValue or its list may be null when a partial update arrives before the initial
        // load; then only the new batch is kept.
        List<Conversation> orginConversation = originValue != null ? originValue.list : null;
        if (orginConversation != null) {
            for(Conversation conversation : orginConversation){
                //跳过已被新数据覆盖的原有会话
                if(!conversationCodeSet.contains(conversation.getConversationCode())){
                    dataList.add(conversation);
                }
            }
        }
        MergeQueryResult mergeQueryResult = new MergeQueryResult();
        mergeQueryResult.list = dataList;
        // Partial batches carry no mergedData, so the previous value's mergedData is carried
        // forward, or null when there is no previous value.
        mergeQueryResult.mergedData = originValue != null ? originValue.mergedData : null;
        return mergeQueryResult;
    }

    /**
     * Used by every service lookup, including the removeEventListener call in dispose.
     */
    @Override
    public void identifier(String identifier) {
        this.identifier = identifier;
    }
}
