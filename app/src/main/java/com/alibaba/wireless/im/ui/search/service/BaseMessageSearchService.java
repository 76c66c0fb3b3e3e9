/*
 * Runs one message search across several channels at once and merges the results. One channel
 * source is built per supported identity type, each gets its own rule from the subclass, and all
 * report into one shared callback. Matches collect under a lock, and a counter of finished
 * channels, done or failed, tells when every channel has answered. The distinct conversation codes
 * and the matches then go to composeData, unless the task was cancelled, in which case the caller
 * only gets onComplete.
 */
package com.alibaba.wireless.im.ui.search.service;

import android.text.TextUtils;

import com.alibaba.wireless.im.ui.search.api.constant.SearchConstant;
import com.alibaba.wireless.im.ui.search.engine.SearchTaskManager;
import com.alibaba.wireless.im.ui.search.engine.module.MessageFts;
import com.alibaba.wireless.im.ui.search.engine.source.ConversationViewMapSearchSourceImpl;
import com.alibaba.wireless.im.ui.search.engine.source.IMessageChannelSearchSource;
import com.alibaba.wireless.im.ui.search.engine.source.NewBaseChannelMessageSearchSourceImpl;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageRule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseMessageSearchService<T> implements ISearchDataService<T> {
    protected String mIdentity;
    protected ConversationViewMapSearchSourceImpl mConversationViewMapSearchSource;

    protected List<String> supportIdentityTypeList;
    protected Map<String, IMessageChannelSearchSource> channelMessageSearchMap;


    /**
     * Guards appends to the shared match list from the channel callbacks.
     */
    protected Object mLock = new Object();
    protected final int maxPageSize = 1000;

    /**
     * Builds one search source per identity type and tells each whether this service's search type
     * is the goods scope. getSearchType is abstract and called from here, so subclass fields are
     * not yet set when it runs.
     */
    public BaseMessageSearchService(String identity, List<String> supportIdentityTypeList, Map<String, String> contextMap) {
        channelMessageSearchMap = new HashMap<>();
        this.mIdentity = identity;
        this.supportIdentityTypeList = supportIdentityTypeList;
        mConversationViewMapSearchSource = new ConversationViewMapSearchSourceImpl(identity, contextMap);
        for (int i = 0; i < supportIdentityTypeList.size(); i++) {
             channelMessageSearchMap.put(supportIdentityTypeList.get(i), new NewBaseChannelMessageSearchSourceImpl(identity, supportIdentityTypeList.get(i), TextUtils.equals(SearchConstant.ScopeTypeName.GOODS, getSearchType())));
        }
    }

    public abstract SearchMessageRule getSearchMessageParam(int currIndex, int pageSize, String searchCnt, Map<String, String> contextMap);

    public abstract String getSearchType();

    /**
     * Called as each channel finishes; counter is the number finished so far. Nothing happens
     * until it reaches the identity type count: with 3 types, only the third call proceeds.
     */
    private void postData(int counter, List<MessageFts> allMessageFts, final Map<String, String> contextMap, final int currIndex, final int pageSize, final DataCallback<List<T>> dataCallback) {
        if (counter >= supportIdentityTypeList.size()) {

            // A HashSet drops duplicate conversation codes, so the list order does not follow the
            // matches.
            HashSet<String> conversationFtsSet = new HashSet<>();
            for (MessageFts messageFts : allMessageFts) {
                conversationFtsSet.add(messageFts.getCcode());
            }

            ArrayList<String> ccodeFtsList = new ArrayList<>();
            for (String s : conversationFtsSet) {
                ccodeFtsList.add(s);
            }

            // Cancellation is checked only after all channels have answered; a cancelled task ends
            // with onComplete and no data.
            if (isCancelSearchTask(contextMap)) {
                //被取消
                if (null != dataCallback) {
                    dataCallback.onComplete();
                }
                return;
            }
            composeData(allMessageFts, ccodeFtsList, currIndex, pageSize, contextMap, dataCallback);
        }
    }

    public abstract void composeData(List<MessageFts> allMessageFts, List<String> ccodeFtsList, final int currIndex, final int pageSize, Map<String, String> contextMap, final DataCallback<List<T>> dataCallback);

    public boolean isCancelSearchTask(final Map<String, String> contextMap) {
        // The task id is read from the context map under "searchTaskId" and checked against the
        // task manager for this identity.
        int taskId = ValueUtil.getInteger(contextMap, "searchTaskId");
        SearchTaskManager searchTaskManager = SearchTaskManager.getInstance(mIdentity);
        return searchTaskManager.isCancel(taskId);

    }

    /**
     * Fans out the query. Every channel shares one callback, one match list and one counter, all
     * created per call, so separate searches keep separate results.
     */
    public void searchMessageData(final String searchCnt, final int currIndex, final int pageSize, final Map<String, String> contextMap, final DataCallback<List<T>> dataCallback) {
        final List<MessageFts> allMessageFts = new ArrayList<>();
        final AtomicInteger mAtomicInteger = new AtomicInteger(0);
        final DataCallback<List<MessageFts>> callback = new DataCallback<List<MessageFts>>() {
            @Override
            public void onData(List<MessageFts> messageFts) {
                // Null or empty batches are dropped.
                if (null == messageFts || messageFts.size() == 0) {
                    return;

                }
                synchronized (mLock) {
                    allMessageFts.addAll(messageFts);
                }
            }

            @Override
            public void onComplete() {
                // The atomic increment gives each finishing call a distinct count.
                int current = mAtomicInteger.addAndGet(1);
                //收到所有渠道数据回调才回调
                postData(current, allMessageFts, contextMap, currIndex, pageSize, dataCallback);
            }

            @Override
            public void onError(String code, String msg, Object info) {
                // A failed channel counts as finished too, so one error does not block the merged
                // result.
                int current = mAtomicInteger.addAndGet(1);
                //收到所有渠道数据回调才回调
                postData(current, allMessageFts, contextMap, currIndex, pageSize, dataCallback);
            }
        };

        //为每个下标建各个数据源的搜索
        for (int i = 0; i < supportIdentityTypeList.size(); i++) {
            IMessageChannelSearchSource searchMessageSource = channelMessageSearchMap.get(supportIdentityTypeList.get(i));
            if (null == searchMessageSource) {
                continue;
            }
            // The rule is built anew for each channel with the same arguments.
            SearchMessageRule searchRule = getSearchMessageParam(currIndex, pageSize, searchCnt, contextMap);
            searchMessageSource.searchMessage(searchRule, callback);

        }
    }


}
