/*
 * Preload step in the message resource pipeline: for "im_cc" conversations it gathers each sender
 * and receiver id from a message batch and starts a local relation query for them. On every path
 * dealMessageRes hands the unchanged list to the callback, when one is given, and it does not wait
 * for the query. check lazily creates the friend service before cacheRelations uses it. When the
 * current user's own id is in the batch, it is marked with the "-100" value in a shared cache.
 */
package com.taobao.message.chat.component.messageflow.preload.processor;

import android.text.TextUtils;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.compat.data.TaoFriendServiceImpl;
import com.taobao.message.chat.component.messageflow.preload.cache.MessageSenderRelationBizTypeCache;
import com.taobao.message.kit.preload.IMessageResCallBack;
import com.taobao.message.kit.preload.IMessageResProcessor;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MsgSenderRelationProcessor implements IMessageResProcessor {
    /**
     * Created on first use by check() with the current identifier, then reused for later batches.
     */
    private TaoFriendServiceImpl taoFriendServiceImpl;
    /**
     * Cache value stored for the logged-in user's own id.
     */
    private static final String MYSELF = "-100";


    @Override
    public void dealMessageRes(Map<String, Object> extra, Conversation conversation
            , List<Message> messageList, IMessageResCallBack callBack) {
        // A null extra gives an empty data source, which fails the "im_cc" test below.
        String dataSource = extra != null ? ValueUtil.getString(extra, "dataSource") : "";
        if (conversation == null
                || !TextUtils.equals(dataSource, "im_cc")) {
            if (callBack != null) {
                callBack.onMessageResResult(extra, conversation, messageList);
            }
            return;
        }

        if (messageList == null || messageList.isEmpty()) {
            if (callBack != null) {
                callBack.onMessageResResult(extra, conversation, messageList);
            }
            return;
        }

        // check must run first so that taoFriendServiceImpl is non-null when cacheRelations
        // queries it.
        check();
        final Set<String> targetIds = getTargetIds(messageList);
        cacheRelations(targetIds);
        if (callBack != null) {
            callBack.onMessageResResult(extra, conversation, messageList);
        }

    }

    private Set<String> getTargetIds(List<Message> messageList) {
        // A set ensures an id seen as both sender and receiver, or in several messages, is queried
        // once; messages A→B and B→A give {A, B}.
        Set<String> targetIds = Collections.synchronizedSet(new HashSet<String>());
        if (messageList == null || messageList.isEmpty()) {
            return targetIds;
        }
        for (Message m : messageList) {
            if (m != null) {
                Target sender = m.getSender();
                if (sender != null && !TextUtils.isEmpty(sender.getTargetId())) {
                    targetIds.add(sender.getTargetId());
                }
                Target target = m.getReceiver();
                if (target != null && !TextUtils.isEmpty(target.getTargetId())) {
                    targetIds.add(target.getTargetId());
                }
            }
        }
        return targetIds;
    }

    private void cacheRelations(Set<String> targetIds) {
        if (targetIds == null || targetIds.isEmpty()) {
            return;
        }

        List<Target> targetList = new ArrayList<Target>();
        for (String s : targetIds) {
            // Each id becomes a target of type "3" for the relation query.
            targetList.add(Target.obtain("3", s));
            // The current user id is looked up for every id; on a match it is stored in the
            // relation cache as MYSELF before the query runs.
            String id = AccountContainer.getUserId(TaoIdentifierProvider.getIdentifier());
            if (s.equals(id)) {
                MessageSenderRelationBizTypeCache.getInstance().put(id, MYSELF);
            }
        }
        // FORCE_LOCAL limits the query to locally stored relations; dealMessageRes does not wait
        // for this callback before passing the list on.
        taoFriendServiceImpl.queryRelations(targetList, FetchStrategy.FORCE_LOCAL, new DataCallback<List<Relation>>() {
            @Override
            public void onData(List<Relation> relationList) {
                if (relationList == null || relationList.isEmpty()) {
                    return;
                }

                for (Relation r : relationList) {
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String errorCompt, String formatErrorMsg, Object errorDetail) {

            }
        });
    }

    /**
     * Creates the service only when none exists yet.
     */
    private void check() {
        if (taoFriendServiceImpl == null) {
            taoFriendServiceImpl = new TaoFriendServiceImpl(TaoIdentifierProvider.getIdentifier());
        }

    }
}
