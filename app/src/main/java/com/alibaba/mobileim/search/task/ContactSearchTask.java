/*
 * Searches contacts held in memory. prepareData builds the candidate list once: cached contacts
 * whose lid does not end with the robot suffix string, then the peers of one-to-one conversations
 * not already in the cache, placed in front. doSearchImpl filters that list by keyword, checking
 * display name, tribe nickname, its full and short spellings and user ID before a pinyin helper,
 * and skips repeated IDs. inflateView builds or reuses a row showing the avatar and a label, and
 * onItemClick opens a chat with the contact.
 */
package com.alibaba.mobileim.search.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.contact.IYWDBContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.gingko.model.contact.AbstractContact;
import com.alibaba.mobileim.gingko.model.contact.ISearchable;
import com.alibaba.mobileim.kit.contact.ContactHeadParser;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.presenter.conversation.Conversation;
import com.alibaba.mobileim.search.SearchResultData;
import com.alibaba.mobileim.search.task.tool.PinYinMatchHelper;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 联系人搜索
 */
public class ContactSearchTask extends BaseSearchTask {
    protected YWIMCore mYWIMCore;
    protected UserContext mUserContext;
    /**
     * Rebuilt on each prepareData and null before it; findMatched returns no matches for a null
     * list.
     */
    protected List<SearchResultData> initDataContact;
    /**
     * Used for inflating rows, reading preferences and starting the chat, so prepareData must run
     * before inflateView or onItemClick.
     */
    protected Context mContext;
    protected ContactHeadParser mHelper;
    /**
     * One builder reused across rows for the nickname label and emptied before each use.
     */
    private StringBuilder tempSB;

    static {
        ReportUtil.addClassCallTime(904381186);
    }

    private static class ViewHolder {
        WXNetworkImageView headView;
        TextView middleContent;

        static {
            ReportUtil.addClassCallTime(688016307);
        }
    }

    public ContactSearchTask() {
        title = SysUtil.getApplication().getResources().getString(
                R.string.aliwx_contacts);
    }

    @Override
    public void prepareData(UserContext userContext, Context context) {
        mUserContext = userContext;
        mYWIMCore = mUserContext.getIMCore();
        mContext = context;
        // The head parser is created once per task and only when the context is an Activity.
        if(mHelper == null && mContext instanceof Activity) {
            mHelper = new ContactHeadParser((Activity) mContext, null, mUserContext);
        }
        initDataContact =  new ArrayList<SearchResultData>();
        List<ISearchable> searchContacts =  new ArrayList<ISearchable>();
        List<String> searchContactsSet =  new ArrayList<String>();
        // Cached contacts are read only when the core and its contact manager exist.
        if(mYWIMCore != null && mYWIMCore.getContactManager() != null) {
            List<IYWDBContact> contacts = mYWIMCore.getContactService().getContactsFromCache();
            for(IYWDBContact contact : contacts) {

                ISearchable temp = contact;
                // A contact with an empty lid is kept; only a non-empty lid ending with the robot
                // string is dropped.
                if(!TextUtils.isEmpty(((AbstractContact)contact).getLid()) && ((AbstractContact)contact).getLid().endsWith(SysUtil.getApplication().getString(R.string.aliwx_robot_xiaowang))) {
                    continue;//去除机器人，但是不去除阿里小蜜
                }
                searchContacts.add(temp);
                // Records the user IDs already added, so conversation peers already present in the
                // cache are not added again below.
                searchContactsSet.add(contact.getUserId());
            }
        }

        List<YWConversation> conversationList = mYWIMCore.getConversationService().getConversationList();
        // Walks conversations from last to first and inserts each new peer at index 0, so peers
        // keep the conversation list's order ahead of all cached contacts. Example: peers A, B, C
        // give C, then B C, then A B C in front.
        for (int i = conversationList.size() - 1; i >= 0 ; i--){
            Conversation conversation = (Conversation)conversationList.get(i);
            if (conversation.isP2PConversation()){
                // The conversation ID is shortened to a user ID before the contact lookup.
                String userId = AccountUtils.getShortUserID(conversation.getConversationId());
                if(mYWIMCore.getContactManager() != null) {
                    AbstractContact contact = (AbstractContact)mYWIMCore.getContactManager().getWXIMContact(userId);
                    if(TextUtils.isEmpty(contact.getLid()) || !contact.getLid().endsWith(SysUtil.getApplication().getString(R.string.aliwx_robot_xiaowang))){//去除机器人，但是不去除阿里小蜜

                        // Peers are checked only against cached contacts; a peer from two
                        // conversations is added twice here, and findMatched skips the second copy
                        // by ID.
                        if (!searchContactsSet.contains(contact.getUserId())) {
                            searchContacts.add(0, (ISearchable) contact);
                        }
                    }
                }
            }
        }


        for(ISearchable contact : searchContacts) {
            SearchResultData searchResultData = new SearchResultData(getTaskMark(), contact);
            initDataContact.add(searchResultData);
        }
    }

    @Override
    public List<SearchResultData> doSearchImpl() {
        return doSearch(getSearchParam());
    }

    private List<SearchResultData> doSearch(SearchParam param){

        List<SearchResultData> contactSearchResult = new ArrayList<>();
        findMatched(contactSearchResult, initDataContact , param.getKeyword());
        return contactSearchResult;
    }

    /**
     *
     * @param result 搜索结果
     * @param list 匹配的数据源
     * @param keyword 关键字
     */
    private void findMatched(List<SearchResultData> result, List<? extends SearchResultData> list, String keyword) {
        // Returns with no matches when there is no data or the keyword is empty or only
        // whitespace.
        if(list == null || list.isEmpty() || TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
            return;
        }

        // Keyed by the entity's ID as a string, so the first wrapper with a given ID is the only
        // one considered.
        Set<String> uniqueContact = new HashSet<>();
        for(SearchResultData dbEntityWrapper : list) {
            ISearchable dbEntity = dbEntityWrapper.getSearchable();
            if(uniqueContact.contains(String.valueOf(dbEntity.getId()))) {
                continue;
            }
            uniqueContact.add(String.valueOf(dbEntity.getId()));

            // Only the display-name and group-nickname checks lower-case both sides; the other
            // fields are compared with the keyword as given, so matching there is case-sensitive.
            String namePrev = dbEntity.getShowName() != null ? dbEntity.getShowName().toLowerCase(Locale.getDefault()) : "";
            String tribeNick = "";
            String spell = "";
            String shortSpell = "";
            String shortUserId = "";
            // Entities that are not Contact keep empty nickname, spelling and ID strings, so only
            // the name and pinyin checks can match them.
            if(dbEntity instanceof Contact) {
                //群成员昵称
                tribeNick = ((Contact)dbEntity).getTribeNick();
                //群成员昵称拼音
                spell = ((Contact)dbEntity).getTribeNickSpell();
                //群成员昵称简拼
                shortSpell = ((Contact)dbEntity).getShortTribeNickSpell();
                //用户ID
                shortUserId = ((Contact)dbEntity).getUserId();

                // For a Contact without pinyin arrays, generateSpell is called before the arrays
                // are read below.
                if (dbEntity.getPinyins() == null || dbEntity.getPinyins().length == 0) {
                    ((Contact) dbEntity).generateSpell();
                }
            }

            String[] shortPinyins = dbEntity.getShortPinyins() != null ? dbEntity.getShortPinyins() : null;
            String[] pinyins = dbEntity.getPinyins() != null ? dbEntity.getPinyins() : null;

            // Checks run in order and the first hit adds the wrapper and moves on, so these checks
            // add a contact at most once. Example: keyword "Li" and name "Alice" match as "alice"
            // contains "li".
            if (namePrev.contains(keyword.toLowerCase(Locale.getDefault()))) {
                result.add(dbEntityWrapper);
                continue;
            }

            if(!TextUtils.isEmpty(tribeNick) && tribeNick.toLowerCase(Locale.getDefault()).contains(keyword.toLowerCase(Locale.getDefault()))) {
                result.add(dbEntityWrapper);
                continue;
            }

            if(!TextUtils.isEmpty(spell) && spell.contains(keyword)) {
                result.add(dbEntityWrapper);
                continue;
            }

            if(!TextUtils.isEmpty(shortSpell) && shortSpell.contains(keyword)) {
                result.add(dbEntityWrapper);
                continue;
            }

            // For non-Contact entries this is the empty string, which cannot contain the non-empty
            // keyword guaranteed above.
            if(shortUserId.contains(keyword)) {
                result.add(dbEntityWrapper);
                continue;
            }

            // Only entries that failed every check above reach the pinyin helper, which is given
            // the result list and the wrapper.
            PinYinMatchHelper.findPinYinsMatch(shortPinyins, pinyins, keyword, result, dbEntityWrapper);
        }
    }

    @Override
    public View inflateView(View view, ViewGroup parent, int position, SearchResultData resultTask) {

        // The inflater comes from mContext, so this needs prepareData to have run first.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View baseView = initView(view, parent, inflater);
        setupViewContent(baseView, position, resultTask);
        return baseView;
    }

    public View initView(View convertView, ViewGroup viewGroup, LayoutInflater mlayoutInflater) {
        // A new row is inflated only when none is offered for reuse; its holder is kept in the tag
        // for setupViewContent.
        if(convertView == null) {
            convertView = mlayoutInflater.inflate(R.layout.fts_search_result_contact_item ,viewGroup, false);
            ViewHolder viewHolder = new ViewHolder();
            //构建跟搜索类型相关的View
            viewHolder.headView = (WXNetworkImageView) convertView.findViewById(R.id.head);
            viewHolder.middleContent = (TextView) convertView.findViewById(R.id.middle_content);
            convertView.setTag(viewHolder);
        }
        return convertView;
    }

    /**
     * 根据具体搜索类型，做对应内容填充
     */
    public View setupViewContent(View convertView, int position, SearchResultData resultTask) {
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        Contact contact = (Contact) resultTask.getSearchable();

        // Preference defaults to true, so tribe nicknames are shown unless the user turned them
        // off.
        boolean showTribeNick = IMPrefsTools.getBooleanPrefs(mContext, "showTribeMemberNick", true);

        // The avatar view carries its contact in its tag.
        viewHolder.headView.setTag(contact);
        viewHolder.headView.setIMImageUrl(contact.getAvatarPath());
        if(showTribeNick) {
            if(!TextUtils.isEmpty(contact.getTribeNick())) {
                //再处理tribe nick
                if(tempSB == null) {
                    tempSB = new StringBuilder();
                } else {
                    tempSB.delete(0, tempSB.length());
                }
                // Example: nickname "Tom" with short ID "tom123" gives "Tom(tom123)"; when the two
                // are equal, only "Tom" is shown.
                if(!contact.getTribeNick().equals(contact.getShortUserid())) {
                    tempSB.append(contact.getTribeNick()).append("(").append(contact.getShortUserid()).append(")");
                } else {
                    tempSB.append(contact.getTribeNick());
                }
                viewHolder.middleContent.setText(tempSB.toString());
            } else {
                // Without a nickname, the display name goes through matcherSearchTitle for the
                // label.
                viewHolder.middleContent.setText(resultTask.matcherSearchTitle(contact.getShowName()));
            }
        } else {
            viewHolder.middleContent.setText(resultTask.matcherSearchTitle(contact.getShowName()));
        }
        return convertView;
    }

    @Override
    public void onItemClick(SearchResultData searchResultData) {
        Contact sele = (Contact) searchResultData.getSearchable();
        // Builds the chat intent from the contact's user ID and the app key, then starts it from
        // the context given to prepareData.
        Intent intent = mUserContext.getIMKit().getChattingActivityIntent(sele.getUserId(), mUserContext.getAppkey());
        mContext.startActivity(intent);
    }
}
