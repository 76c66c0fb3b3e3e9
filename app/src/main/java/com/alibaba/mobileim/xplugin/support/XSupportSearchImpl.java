/*
 * Searches the current account's one-to-one recent conversations for contacts that match a
 * keyword. searchContactFromRecentConversation checks its input and builds a
 * ConversationSearchTask. That task's prepareData swaps the usual contact source for contacts
 * taken from the conversation list. The keyword is then set and the search runs on the calling
 * thread. Each hit is copied into a ResultContact carrying the app key, display name, avatar and
 * short user ID. The calls must run in order: init, prepareData, setKeyword, doSearchImpl.
 */
package com.alibaba.mobileim.xplugin.support;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.gingko.model.contact.AbstractContact;
import com.alibaba.mobileim.gingko.model.contact.ISearchable;
import com.alibaba.mobileim.lib.presenter.conversation.Conversation;
import com.alibaba.mobileim.search.SearchResultData;
import com.alibaba.mobileim.search.task.ContactSearchTask;
import com.alibaba.mobileim.search.task.SearchParam;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportSearch;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class XSupportSearchImpl implements IXSupportSearch {
    static {
        ReportUtil.addClassCallTime(1451288171);
        ReportUtil.addClassCallTime(1942270084);
    }

    @Override
    public List<IYWContact> searchContactFromRecentConversation(UserContext userContext,final String keyword) {
        // A null context or empty keyword is a caller error: debug builds throw so it shows up
        // early, and release builds return an empty list.
        if(userContext == null
                || TextUtils.isEmpty(keyword)){
            if(IMChannel.DEBUG){
                throw new IllegalArgumentException("userContext="+userContext + " keyword="+keyword);
            }
            return new ArrayList<>(0);
        }

        ConversationSearchTask conversationSearchTask = new ConversationSearchTask();
        // init must run first, because getSearchParam below reads the SearchParam passed in here.
        conversationSearchTask.init(new SearchParam(), null);
        // Loads the candidate contacts before the keyword is set; the application context stands
        // in because no Context is passed to this method.
        conversationSearchTask.prepareData(userContext,SysUtil.sApp);
        conversationSearchTask.getSearchParam().setKeyword(keyword);
        List<SearchResultData> searchResultDatas = conversationSearchTask.doSearchImpl();
        List<IYWContact> results = new ArrayList<>();
        // A null search result yields an empty list, not null.
        if(searchResultDatas!=null){
            for(SearchResultData searchResultData:searchResultDatas){
                ResultContact resultContact = new ResultContact();
                resultContact.appkey = userContext.getAppkey();
                resultContact.showName = searchResultData.getSearchable().getShowName();
                resultContact.avatarPath = searchResultData.getSearchable().getIcon();
                // The searchable id is cast to String and shortened the same way prepareData
                // shortens conversation ids.
                resultContact.userId = AccountUtils.getShortUserID(((String) searchResultData.getSearchable().getId()));
                results.add(resultContact);
            }
        }
        return results;
    }

    /**
     * Differs from ContactSearchTask only in where its data comes from: recent one-to-one
     * conversations instead of the full contact list.
     */
    private static class ConversationSearchTask extends ContactSearchTask {
        static {
            ReportUtil.addClassCallTime(633370281);
        }

        @Override
        public void prepareData(UserContext userContext, Context context) {
            mUserContext = userContext;
            mYWIMCore = mUserContext.getIMCore();
            mContext =context;
            // Reset on every call, so a reused task does not keep contacts from an earlier
            // preparation.
            initDataContact = new ArrayList<>();
            List<AbstractContact> sourceList = new ArrayList<>();
            List<String> hasTags = new ArrayList<>();

            List<YWConversation> conversationList = mYWIMCore.getConversationService().getConversationList();
            // Walking backwards while inserting at index 0 keeps the list's original order: for
            // conversations [A, B, C], the loop visits C, B, A and builds [A, B, C].
            for (int i = conversationList.size() - 1; i >= 0; i--) {
                Conversation conversation = (Conversation)conversationList.get(i);
                // Group and other non-P2P conversations are skipped, so only single users can
                // match.
                if (conversation.isP2PConversation()) {
                    String userId = AccountUtils.getShortUserID(conversation.getConversationId());
                    // With no contact manager, no contacts are gathered and the search finds
                    // nothing.
                    if (mYWIMCore.getContactManager() != null) {
                        AbstractContact acc = (AbstractContact) mYWIMCore.getContactManager().getWXIMContact(userId);
                        if (!hasTags.contains(acc.getUserId())) {
                            sourceList.add(0, acc);
                        }
                    }
                }
            }

            for (AbstractContact tag : sourceList) {
                // Each contact is tagged with this task's mark so its results can be matched back
                // to this task.
                SearchResultData data = new SearchResultData(this.getTaskMark(), (ISearchable) tag);
                initDataContact.add(data);
            }
        }
    }

    /**
     * Plain holder filled field by field by the search above; the getters return exactly what was
     * stored.
     */
    private static class ResultContact implements IYWContact {
        public String appkey;
        public String avatarPath;
        public String showName;
        public String userId;

        static {
            ReportUtil.addClassCallTime(-1676778838);
            ReportUtil.addClassCallTime(-1363441680);
        }

        @Override
        public String getUserId() {
            return userId;
        }

        @Override
        public String getAppKey() {
            return appkey;
        }

        @Override
        public String getAvatarPath() {
            return avatarPath;
        }

        @Override
        public String getShowName() {
            return showName;
        }
    }

}
