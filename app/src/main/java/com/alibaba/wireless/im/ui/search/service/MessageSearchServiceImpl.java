/*
 * Serves message-text search results grouped by conversation, with a paging cache for large result
 * sets. search first checks whether the task is cancelled, then tries the cache, and otherwise
 * runs searchMessageData from the base class, gathering every onData chunk until onComplete.
 * composeData turns raw MessageFts hits into one MessageSearchModelWap per conversation code.
 * callBackData wraps the list with the caller's searchTaskId. When a result list is longer than
 * pageSize, it is stored in mMessageSearchCache under the search key, and later calls with the
 * same key, page size and index are answered from the cache.
 */
package com.alibaba.wireless.im.ui.search.service;

import android.text.TextUtils;

import com.alibaba.wireless.im.init.msglaunch.LogHelper;
import com.alibaba.wireless.im.ui.search.api.constant.SearchConstant;
import com.alibaba.wireless.im.ui.search.engine.MessageSearchCache;
import com.alibaba.wireless.im.ui.search.engine.module.ConversationViewMapFts;
import com.alibaba.wireless.im.ui.search.engine.module.MessageFts;
import com.alibaba.wireless.im.ui.search.engine.module.MessageSearchModelWap;
import com.alibaba.wireless.im.ui.search.engine.util.MessageFtsConvertUtil;
import com.alibaba.wireless.im.ui.search.engine.module.SearchModelWap;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageRule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageSearchServiceImpl extends BaseMessageSearchService<MessageSearchModelWap> {
    /**
     * Created lazily by addCache on the first result list longer than pageSize; until then getPage
     * returns null and every search goes to the engine.
     */
    private MessageSearchCache mMessageSearchCache;

    public MessageSearchServiceImpl(String identity, List<String> domains, Map<String, String> contextMap) {
        super(identity, domains, contextMap);
    }

    @Override
    public String getSearchType() {
        return SearchConstant.ScopeTypeName.MESSAGE;
    }

    @Override
    public SearchMessageRule getSearchMessageParam(int searchIndex, int pageSize, String searchKey, Map<String, String> contextMap) {
        SearchMessageRule searchMessageRule = new SearchMessageRule();
        // The engine page size is fixed at 1000 and the pageSize argument is not used here;
        // trimming to pageSize happens later in composeData and callBackData.
        searchMessageRule.setPageSize(1000);
        searchMessageRule.setCurrentPage(searchIndex);
        searchMessageRule.setTextKeyword(searchKey);
        return searchMessageRule;
    }

    @Override
    public void composeData(List<MessageFts> list, List<String> domains, final int searchIndex, final int pageSize, Map<String, String> contextMap, final DataCallback<List<MessageSearchModelWap>> callback) {
        // Groups hits by conversation code, keeping engine order within each group; a null or
        // empty list leaves the map empty, so the callback receives an empty list.
        Map<String, List<MessageFts>> messageFtsList = new HashMap<String, List<MessageFts>>();
        if (list != null && list.size() > 0) {
            for (MessageFts fts : list) {
                List<MessageFts> ftsList = messageFtsList.get(fts.getCcode());
                if (ftsList == null) {
                    ftsList = new ArrayList<MessageFts>();
                    messageFtsList.put(fts.getCcode(), ftsList);
                }
                ftsList.add(fts);
            }
        }
        List<ConversationViewMapFts> conversationViewMapFtsList = mConversationViewMapSearchSource.getConversationViewMapFtsList(domains);
        MessageFtsConvertUtil.addMessageFtsData(list, conversationViewMapFtsList);
        List<MessageSearchModelWap> data = new ArrayList<MessageSearchModelWap>();
        // Indexes conversation views by convCode so each group finds its conversation in one
        // lookup; a later entry with the same code replaces an earlier one.
        Map<String, ConversationViewMapFts> conversationViewMapFtsMap = new HashMap<String, ConversationViewMapFts>();
        for (ConversationViewMapFts ftsItem : conversationViewMapFtsList) {
            conversationViewMapFtsMap.put(ftsItem.getConvCode(), ftsItem);
        }
        for (Map.Entry<String, List<MessageFts>> item : messageFtsList.entrySet()) {
            MessageSearchModelWap searchModelWap = new MessageSearchModelWap();
            List<MessageFts> temp = item.getValue();
            if (temp != null && temp.size() > 0) {
                // Every entry in a group shares the same ccode, so the first one stands for the
                // whole group.
                ConversationViewMapFts conversationViewMapFts = conversationViewMapFtsMap.get(temp.get(0).getCcode());
                if (conversationViewMapFts != null) {
                    // messageCount keeps the full hit count while the list is cut to pageSize; for
                    // example 5 hits with pageSize 3 give a count of 5 and the first 3 messages.
                    // The sublist is a view backed by temp.
                    searchModelWap.setMessageCount(temp.size());

                    if (temp.size() > pageSize) {
                        searchModelWap.setMessageFtsList(temp.subList(0, pageSize));
                    } else {
                        searchModelWap.setMessageFtsList(temp);
                    }

                    searchModelWap.setConversationViewMapFts(conversationViewMapFts);
                    data.add(searchModelWap);
                    // The whole accumulated list is re-sorted after each add, so data is in sorted
                    // order when the loop ends.
                    MessageFtsConvertUtil.sortMessages(data);
                } else {
                    // Groups whose conversation is not in the view map are logged and left out of
                    // the result.
                    if (Env.isDebug()) {
                        MessageLog.e("searchAPI", "brother 会话丢了..." + temp.get(0).getCcode());
                    } else {
                        MessageLog.e("searchAPI", "brother 会话丢了..." + temp.get(0).getCcode());
                    }
                }
            }
        }
        if (callback != null) {
            callback.onData(data);
            callback.onComplete();
        }
    }

    private void callBackData(int pageSize, int searchIndex, String searchKey, DataCallback<SearchModelWap<MessageSearchModelWap>> callback, List<MessageSearchModelWap> data, Map<String, String> contextMap, long searchItemTime) {
        // With a null callback nothing happens, and the cache is not filled either.
        if (callback != null) {
            // An empty result still produces onData with an empty wrapper before onComplete, so
            // the caller can tell the search finished with no hits.
            if (data.size() <= 0) {
                SearchModelWap<MessageSearchModelWap> wap = new SearchModelWap<MessageSearchModelWap>(data, SearchConstant.ScopeTypeName.MESSAGE);
                wap.getContextMap().put("searchTaskId",ValueUtil.getString(contextMap,"searchTaskId"));
                callback.onData(wap);
                callback.onComplete();
                return;
            }

            List<MessageSearchModelWap> temp = data;
            // A list longer than one page is stored whole in the cache and the requested page is
            // read back from it, so later calls for other indexes with the same key are served
            // from the cache by search. A list of one page or less is delivered as is and not
            // cached.
            if (data.size() > pageSize) {
                addCache(searchKey, pageSize, data);
                temp = getPage(searchKey, pageSize, searchIndex);
            }
            SearchModelWap<MessageSearchModelWap> wap = new SearchModelWap<MessageSearchModelWap>(temp, SearchConstant.ScopeTypeName.MESSAGE);
            wap.getContextMap().put("searchTaskId",ValueUtil.getString(contextMap,"searchTaskId"));
            callback.onData(wap);
            callback.onComplete();
        }
    }

    @Override
    public void search(final int searchIndex, final int pageSize, final String searchKey, Map<String, String> contextMap, final DataCallback<SearchModelWap<MessageSearchModelWap>> callback) {
        final Map<String, String> contextMapA = contextMap;
        // A cancelled task ends with onComplete alone and no onData.
        if (isCancelSearchTask(contextMapA)) {
            LogHelper.appendAndLog(new StringBuilder("cancelSearchTask "), SearchConstant.ScopeTypeName.MESSAGE, "searchAPI");
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }

        final long searchItemTime = System.currentTimeMillis();
        // A non-null page answers the call without a new engine search; null sends the search on
        // to searchMessageData.
        List<MessageSearchModelWap> data = getPage(searchKey, pageSize, searchIndex);
        if (data != null) {
            long time = System.currentTimeMillis() - searchItemTime;
            MessageLog.e("searchAPI", "com.taobao.message.search data use time is " + time + "--> " + SearchConstant.ScopeTypeName.MESSAGE + " --> page callback messageSize is " + data.size());
            callBackData(pageSize, searchIndex, searchKey, callback, data, contextMap, searchItemTime);
            return;
        }

        searchMessageData(searchKey, searchIndex, pageSize, contextMap, new DataCallback<List<MessageSearchModelWap>>() {

            // Collects every chunk the engine delivers; callBackData runs once, on onComplete,
            // with the combined list.
            private List<MessageSearchModelWap> result = new ArrayList<MessageSearchModelWap>();

            @Override
            public void onData(List<MessageSearchModelWap> data) {
                if (data != null && data.size() > 0) {
                    result.addAll(data);
                }
            }

            @Override
            public void onComplete() {
                callBackData(pageSize, searchIndex, searchKey, callback, result, contextMapA, searchItemTime);
            }

            @Override
            public void onError(String s, String s1, Object o) {
                // Errors are forwarded without onComplete, and any chunks collected so far are
                // dropped.
                if (callback != null) {
                    callback.onError(s, s1, o);
                }
            }
        });

    }

    public void clearAllCache() {
        if (mMessageSearchCache != null) {
            mMessageSearchCache.clearCache();
        }
    }

    /**
     * A null or empty identity is ignored and never reaches the cache.
     */
    public void clearCache(String identity) {
        if (TextUtils.isEmpty(identity)) {
            return;
        }
        if (mMessageSearchCache != null) {
            mMessageSearchCache.clearCache(identity);
        }
    }

    private void addCache(String searchKey, int pageSize, List<MessageSearchModelWap> data) {
        if (mMessageSearchCache == null) {
            mMessageSearchCache = new MessageSearchCache();
        }
        mMessageSearchCache.setCacheData(searchKey, pageSize, data);
    }

    /**
     * Returns null when no cache has been created yet, which search treats as a cache miss.
     */
    private List<MessageSearchModelWap> getPage(String identity, int pageSize, int pageIndex) {
        if (mMessageSearchCache != null) {
            return mMessageSearchCache.getCacheData(identity, pageIndex, pageSize);
        }
        return null;
    }

}
