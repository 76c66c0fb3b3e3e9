/*
 * Builds the rows for a combined search screen from the main account's data. Friends and recent
 * conversations are matched by id or remark, tribes by name or id, and stored chat messages by a
 * content query on the message provider. Every method asks MultiAccountServiceManager for the main
 * account on each call, filters with case-sensitive String.contains, and wraps each hit in an
 * AllSearchBaseResultData. Message hits are either grouped per conversation, or kept one row per
 * hit for a single conversation, inside SearchResultData objects whose extra is a MsgData; those
 * rows are then sorted. The filter-taking contact and tribe searches return null for an empty
 * filter.
 */
package com.alibaba.wireless.wangwang.ui2.util;

import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.provider.Constract;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.mobileim.search.SearchResultData;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.model.AgooConversationModel;
import com.alibaba.wireless.wangwang.model.ConversationModel;
import com.alibaba.wireless.wangwang.model.TribeModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.contact.IContactService;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.service2.tribe.ITribeService;
import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchUtil {
    static {
        ReportUtil.addClassCallTime(1414538605);
    }

    /**
     * Merges matching friends with matching recent contacts who are not friends; friends come
     * first, in friend-list order. Example: filter "ab", friends [xab, y with remark "ab"] and
     * recents [xab, zab] give xab, y, then zab, since the recent xab repeats a friend id.
     */
    public static List<AllSearchBaseResultData> getContactData(String filterStr) {
        if(TextUtils.isEmpty(filterStr)) {
            return null;
        }
        List<AllSearchBaseResultData> allSearchBaseResultDatas = new ArrayList<AllSearchBaseResultData>();
        IContactService contactService = MultiAccountServiceManager.getInstance().getMainAccount().getContactService();
        Set<String> mContactIDs = new HashSet<String>();
        // A missing contact service returns an empty list, not null, and the recent-contact merge
        // is skipped as well.
        if (contactService == null) {
            return allSearchBaseResultDatas;
        }
        List<UserModel> friendList = contactService.getAllFriendList();
        if (!CollectionUtil.isEmpty(friendList)) {
            for (int i = 0; i < friendList.size(); i++) {
                String id = friendList.get(i).getID();
                String remark = friendList.get(i).getRemarkName();
                // Either field can match by substring; a null or empty id or remark is never
                // matched, so a friend with no id can still match on its remark.
                if((!TextUtils.isEmpty(id) && id.contains(filterStr)) || (!TextUtils.isEmpty(remark) && remark.contains(filterStr))) {
                    AllSearchBaseResultData data = new AllSearchBaseResultData();
                    data.setHeadPath(friendList.get(i).getHeadPath());
                    data.setId(id);
                    data.setContent(WWAliUtil.getName(id));
                    data.setRemarkName(remark);
                    allSearchBaseResultDatas.add(data);
                    // Friend ids are kept so the recent-contact pass below can leave out people
                    // already listed.
                    mContactIDs.add(id);
                }
            }
        }
        //再查询最近联系人列表, 去除friendList的数据
        List<AllSearchBaseResultData> recentList = getContactInRecentListData(filterStr);
        // filterStr is non-empty here, so the recent lookup returns a list rather than null. This
        // set gathers the indexes of recent entries whose id is not already a friend id; null
        // entries are skipped.
        Set<Integer> sameIndexes = new HashSet<Integer>();
        for (int i = 0; i < recentList.size(); i++) {
            AllSearchBaseResultData data = recentList.get(i);
            if (data != null) {
                String id = data.getId();
                if(!mContactIDs.contains(id)) {
                    sameIndexes.add(i);
                }
            }
        }

        // The chosen recent entries are appended in the order the HashSet yields their indexes.
        for(int index : sameIndexes) {
            allSearchBaseResultDatas.add(recentList.get(index));
        }
        return allSearchBaseResultDatas;
    }


    /**
     * 按匹配条件返回最近联系人列表
     * */
    public static List<AllSearchBaseResultData> getContactInRecentListData(String filterStr) {
        // An empty filter returns null; otherwise the result is a list, possibly empty, in
        // conversation-list order.
        if(TextUtils.isEmpty(filterStr)) {
            return null;
        }
        List<AllSearchBaseResultData> allSearchBaseResultDatas = new ArrayList<AllSearchBaseResultData>();
        List<ConversationModel> recentList = MultiAccountServiceManager.getInstance().getMainAccount().getConversationService().getConversationList();
        if (!CollectionUtil.isEmpty(recentList)) {
            for (ConversationModel conversationModel : recentList) {
                // Agoo conversations and tribe conversations are both skipped, so only
                // person-to-person conversations can match.
                if(conversationModel instanceof AgooConversationModel) {
                    continue;
                }
                String id = conversationModel.getID();
                if(WWAliUtil.isTribeByConversationId(id)) {
                    continue;
                }
                String remark = conversationModel.getRemarkName();
                // Same rule as the friend search: a case-sensitive substring of a non-empty id or
                // a non-empty remark.
                if((!TextUtils.isEmpty(id) && id.contains(filterStr)) || (!TextUtils.isEmpty(remark) && remark.contains(filterStr))) {
                    AllSearchBaseResultData data = new AllSearchBaseResultData();
                    data.setHeadPath(conversationModel.getHeadPath());
                    data.setId(id);
                    data.setContent(WWAliUtil.getName(id));
                    data.setRemarkName(remark);
                    allSearchBaseResultDatas.add(data);
                }
            }
        }
        return allSearchBaseResultDatas;
    }
    /**
     * 获取最近联系人列表
     * */
    public static List<AllSearchBaseResultData> getContactInRecentListData() {
        // Lists every person-to-person recent conversation with no filter, applying the same Agoo
        // and tribe exclusions as the filtered version.
        List<AllSearchBaseResultData> allSearchBaseResultDatas = new ArrayList<AllSearchBaseResultData>();
        List<ConversationModel> recentList = MultiAccountServiceManager.getInstance().getMainAccount().getConversationService().getConversationList();
        if (!CollectionUtil.isEmpty(recentList)) {
            for (ConversationModel conversationModel : recentList) {
                if(conversationModel instanceof AgooConversationModel) {
                    continue;
                }
                String id = conversationModel.getID();
                if(WWAliUtil.isTribeByConversationId(id)) {
                    continue;
                }
                String remark = conversationModel.getRemarkName();
                // A conversation is dropped only when both id and remark are empty; a remark alone
                // is enough to keep it.
                if((TextUtils.isEmpty(id) && TextUtils.isEmpty(remark))) {
                    continue;
                }
                AllSearchBaseResultData data = new AllSearchBaseResultData();
                data.setHeadPath(conversationModel.getHeadPath());
                data.setId(id);
                data.setContent(WWAliUtil.getName(id));
                data.setRemarkName(remark);
                allSearchBaseResultDatas.add(data);
            }
        }
        return allSearchBaseResultDatas;
    }

    /**
     * Searches the current user's stored messages whose content contains keyword. With no
     * categoryKey, hits are grouped into one row per conversation; with a categoryKey, only hits
     * from the conversation equal to identity are kept, one row per message. Returns an empty list
     * when no user id is known or the keyword is empty or longer than 100 characters, and null
     * when categoryKey is set but identity is empty.
     */
    public static List<AllSearchBaseResultData> getConversationData(String keyword, String categoryKey, String identity) {
        List<AllSearchBaseResultData> allSearchBaseDatas = new ArrayList<AllSearchBaseResultData>();
        List<Message> msgList = new ArrayList<Message>();
        // Uses the prefixed user id from the context, falling back to the last stored user id;
        // when neither exists, no query is made.
        String userId = WXAliContext.getPrefixUserId();
        if(TextUtils.isEmpty(userId)) {
            userId = WWAliUtil.getLastUserId();
        }
        if(TextUtils.isEmpty(userId)) {
            return allSearchBaseDatas;
        }
        if(TextUtils.isEmpty(keyword) || keyword.length() > 100) {
            return allSearchBaseDatas;
        }

        // The keyword is wrapped in % so LIKE matches it anywhere in the content. Rows must also
        // have mimeType "0" and deleted "0", and come back newest first. That order matters below:
        // in each conversation's message list, index 0 is the newest hit and the last entry is the
        // oldest.
        Cursor chatCursor = DataBaseUtils.doContentResolverQueryWrapper(IMChannel.getApplication(), Constract.Messages.CONTENT_URI, userId,
                null,
                "content like ? and mimeType =? and deleted =?", new String[]{"%" + keyword + "%", "0", "0"},
                "time desc");

        // Each row becomes a Message. The finally block closes the cursor even when building a
        // Message throws.
        try {
            if(chatCursor!=null) {
                if (chatCursor.moveToFirst()) {
                    do {
                        Message message = new Message(chatCursor);
                        msgList.add(message);
                    } while (chatCursor.moveToNext());
                }
            }

        } finally {
            if (chatCursor != null) {
                chatCursor.close();
            }
        }
        if(TextUtils.isEmpty(categoryKey)) {
            // Groups hits by conversation id. Each group is a SearchResultData with an empty title
            // whose extra MsgData collects that conversation's messages, still newest first.
            Map<String,SearchResultData> msgMap =new HashMap<String,SearchResultData>();
            Iterator<Message> msgIter = msgList.iterator();
            while(msgIter.hasNext()){
                Object obj =msgIter.next();
                if(obj instanceof Message) {
                    Message currentMsg = (Message) obj;
                    String key = currentMsg.getConversationId();
                    SearchResultData searchResultData = msgMap.get(key);
                    if(searchResultData==null){
                        searchResultData =new SearchResultData("",null);
                        searchResultData.setExtra(new MsgData(new ArrayList<Message>(), currentMsg.getConversationId()));
                        msgMap.put(key, searchResultData);
                    }
                    MsgData msgData =(MsgData)searchResultData.getExtra();
                    msgData.msgList.add(currentMsg);
                }
            }
            Iterator<SearchResultData> iterator =null;
            // HashMap values come in no fixed conversation order; the sort at the end sets the
            // final row order.
            Collection<SearchResultData> values = msgMap.values();
            if(values!=null){
                iterator= values.iterator();
            }
            if(iterator!=null){
                while(iterator.hasNext()){
                    SearchResultData searchResultData =iterator.next();
                    MsgData msgData = (MsgData) searchResultData.getExtra();
                    if(msgData == null) {
                        continue;
                    }
                    List<Message> bes = msgData.getMsgList();
                    if(bes==null||bes.size()==0){
                        continue;
                    }

                    AllSearchBaseResultData allSearchBaseData = new AllSearchBaseResultData();
                    allSearchBaseData.setId(msgData.getConversationId());
                    IContactManager contactManager = MultiAccountServiceManager.getInstance().getMainAccount().getContactManager();
                    // A tribe conversation takes the tribe's name when the tribe service knows
                    // that tribe, plus the fixed head path "tribe". Any other conversation uses
                    // its id as the name and the contact's avatar, or "contact" when the avatar
                    // path is empty.
                    if(WWAliUtil.isTribeByConversationId(msgData.getConversationId())) {
                        IYWTribeService tribeService = MultiAccountServiceManager.getInstance().getMainAccount().getYWTribeService();
                        if(tribeService != null) {
                            YWTribe tribe = tribeService.getTribe(WWAliUtil.getTribeId(msgData.getConversationId()));
                            if(tribe != null) {
                                allSearchBaseData.setName(tribe.getTribeName());
                            }
                        }
                        allSearchBaseData.setHeadPath("tribe");
                    } else {
                        allSearchBaseData.setName(msgData.getConversationId());
                        String imgUrl= contactManager !=null?contactManager.getContact(msgData.getConversationId()).getAvatarPath():"";
                        if(!TextUtils.isEmpty(imgUrl)){
                            allSearchBaseData.setHeadPath(imgUrl);
                        }else{
                            allSearchBaseData.setHeadPath("contact");
                        }

                    }
                    //放入此消息结果
                    allSearchBaseData.setConversationResultData(msgMap.get(msgData.getConversationId()));
                    // A single hit shows its own text and time. Several hits show a count, for
                    // example "3条相关信息", with the time of the last list entry, which is the oldest
                    // of the three because the query sorted by descending time.
                    if(msgData.getMsgList().size() == 1) {
                        allSearchBaseData.setContent(msgData.getMsgList().get(0).getContent());
                        allSearchBaseData.setTime(msgData.getMsgList().get(0).getTime());
                    } else {
                        allSearchBaseData.setContent(msgData.getMsgList().size() + "条相关信息");
                        allSearchBaseData.setTime(msgData.getMsgList().get(msgData.getMsgList().size() - 1).getTime());
                    }

                    IContactService contactService = MultiAccountServiceManager.getInstance().getMainAccount().getContactService();
                    // The remark name comes from contactService when it is available.
                    if(contactService !=null){
                        // Looks the user up by the first message's conversation id, the same value
                        // as the group key; the remark is set only when it is non-empty.
                        UserModel userModel = contactService.getUserByUserId(msgData.getMsgList().get(0).getConversationId());
                        if(userModel!=null && !TextUtils.isEmpty(userModel.getRemarkName())){
                            allSearchBaseData.setRemarkName(userModel.getRemarkName());
                        }
                    }
                    allSearchBaseDatas.add(allSearchBaseData);
                }
            }
        } else {
            // Here an empty identity returns null, unlike the empty list returned by the earlier
            // early exits.
            if(TextUtils.isEmpty(identity)) {
                return null;
            }
            List<SearchResultData> searchResultList = new ArrayList<SearchResultData>();
            // Each hit in the identity conversation gets its own SearchResultData holding a
            // one-message MsgData, so a conversation with three matching messages yields three
            // rows.
            for (Object obj : msgList) {
                if (obj instanceof Message) {
                    Message currentMsg = (Message) obj;
                    String key = currentMsg.getConversationId();
                    if (TextUtils.isEmpty(key) || !key.equals(identity)) {
                        continue;
                    }
                    SearchResultData searchResultData = new SearchResultData("", null);
                    searchResultData.setExtra(new MsgData(new ArrayList<Message>(), currentMsg.getConversationId()));
                    searchResultList.add(searchResultData);
                    MsgData msgData = (MsgData) searchResultData.getExtra();
                    msgData.msgList.add(currentMsg);
                }
            }
            Iterator<SearchResultData> iterator =null;
            if(searchResultList!=null){
                iterator= searchResultList.iterator();
            }
            if(iterator!=null){
                while(iterator.hasNext()){
                    SearchResultData searchResultData =iterator.next();
                    MsgData msgData = (MsgData) searchResultData.getExtra();
                    if(msgData == null) {
                        continue;
                    }
                    List<Message> bes = msgData.getMsgList();
                    if(bes==null||bes.size()==0){
                        continue;
                    }

                    AllSearchBaseResultData allSearchBaseData = new AllSearchBaseResultData();
                    allSearchBaseData.setId(msgData.getConversationId());
                    IContactManager contactManager = MultiAccountServiceManager.getInstance().getMainAccount().getContactManager();
                    // Name and head path follow the same tribe-or-contact rule as the grouped
                    // branch.
                    if(WWAliUtil.isTribeByConversationId(msgData.getConversationId())) {
                        IYWTribeService tribeService = MultiAccountServiceManager.getInstance().getMainAccount().getYWTribeService();
                        if(tribeService != null) {
                            YWTribe tribe = tribeService.getTribe(WWAliUtil.getTribeId(msgData.getConversationId()));
                            if(tribe != null) {
                                allSearchBaseData.setName(tribe.getTribeName());
                            }
                        }
                        allSearchBaseData.setHeadPath("tribe");
                    } else {
                        String imgUrl= contactManager !=null?contactManager.getContact(msgData.getConversationId()).getAvatarPath():"";
                        if(!TextUtils.isEmpty(imgUrl)){
                            allSearchBaseData.setHeadPath(imgUrl);
                        }else{
                            allSearchBaseData.setHeadPath("contact");
                        }
                        allSearchBaseData.setName(msgData.getConversationId());
                    }
                    //放入此消息结果
                    allSearchBaseData.setConversationResultData(searchResultData);
                    // Each MsgData in this branch holds exactly one message, so index 0 is that
                    // hit's own text and time.
                    allSearchBaseData.setContent(msgData.getMsgList().get(0).getContent());
                    allSearchBaseData.setTime(msgData.getMsgList().get(0).getTime());

                    IContactService contactService = MultiAccountServiceManager.getInstance().getMainAccount().getContactService();
                    if(contactService !=null){
                        UserModel userModel = contactService.getUserByUserId(msgData.getMsgList().get(0).getConversationId());
                        if(userModel!=null && !TextUtils.isEmpty(userModel.getRemarkName())){
                            allSearchBaseData.setRemarkName(userModel.getRemarkName());
                        }
                    }
                    allSearchBaseDatas.add(allSearchBaseData);
                }
            }
        }

        // Rows from both branches are ordered by AllSearchBaseResultData's natural ordering, which
        // that class defines.
        Collections.sort(allSearchBaseDatas);
        return allSearchBaseDatas;
    }

    /**
     * Pairs one conversation id with its matching messages. It travels in SearchResultData's extra
     * slot and is cast back from there. Its fields are package-visible, so the search code appends
     * to msgList directly.
     */
    public static class MsgData {
        String conversationId;
        List<Message> msgList;

        static {
            ReportUtil.addClassCallTime(1483846260);
        }

        public MsgData(List<Message> msgs, String id) {
            // The given list is stored as is, not copied, so messages the caller adds later are
            // visible through getMsgList.
            this.msgList = msgs;
            this.conversationId = id;
        }

        public String getConversationId() {
            return conversationId;
        }
        public List<Message> getMsgList() {
            return msgList;
        }
    }

    /**
     * 获取搜索到的群数据
     */
    public static List<AllSearchBaseResultData> getTribeData(String filterStr) {
        // An empty filter, or a missing tribe service, returns null; otherwise the result is a
        // list, possibly empty, in local tribe-list order.
        if(TextUtils.isEmpty(filterStr)) {
            return null;
        }
        List<AllSearchBaseResultData> allSearchBaseResultDatas = new ArrayList<AllSearchBaseResultData>();
        ITribeService tribeService = MultiAccountServiceManager.getInstance().getMainAccount().getTribeService();
        if (tribeService == null) {
            return null;
        }

        // Only the tribe service's local list is searched, and null entries in it are skipped.
        List<TribeModel> tribeList = tribeService.getTribeListFromLocal();
        if (!CollectionUtil.isEmpty(tribeList)) {
            for (int i = 0; i < tribeList.size(); i++) {
                if(tribeList.get(i) != null) {
                    String name = tribeList.get(i).getTribeName();
                    String id = tribeList.get(i).getID();
                    // Matches the tribe name or id by substring. The row's content is the tribe
                    // name, and its name field comes from getName().
                    if((!TextUtils.isEmpty(name) && name.contains(filterStr)) || (!TextUtils.isEmpty(id) && id.contains(filterStr))) {
                        AllSearchBaseResultData data = new AllSearchBaseResultData();
                        data.setHeadPath(tribeList.get(i).getHeadPath());
                        data.setId(id);
                        data.setContent(name);
                        data.setName(tribeList.get(i).getName());
                        allSearchBaseResultDatas.add(data);
                    }
                }
            }
        }
        return allSearchBaseResultDatas;
    }
}
