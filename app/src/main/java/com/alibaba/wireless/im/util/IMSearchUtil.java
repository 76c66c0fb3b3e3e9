/*
 * Builds contact search results for a keyword from two sources: contacts returned by
 * ContactService's relation search, and target nicks in ConversationService's conversation list.
 * getContactData blocks the calling thread up to two seconds for the asynchronous contact search.
 * It keeps the contacts whose id or remark name contains the key, then appends recent-conversation
 * matches whose id was not already added. The keyed getContactInRecentListData filters nicks by
 * substring. The unkeyed form returns every conversation that has a nick and also fills in the
 * user id from the target id.
 */
package com.alibaba.wireless.im.util;

import android.text.TextUtils;

import com.alibaba.wireless.im.service.contact.ContactService;
import com.alibaba.wireless.im.service.contact.IMContactModel;
import com.alibaba.wireless.im.service.conversation.ConversationService;
import com.alibaba.wireless.im.service.conversation.model.ConversationItem;
import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class IMSearchUtil {
    public static List<AllSearchBaseResultData>  getContactData(String key) {
        // A null or empty key returns null rather than an empty list, so callers must check for
        // null.
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        List<AllSearchBaseResultData> imDatas = new ArrayList<AllSearchBaseResultData>();
        Set<String> suggestContactId = new HashSet<String>();

        final List<IMContactModel> searchFriends = new ArrayList<IMContactModel>();
        // The single-count latch serves both as the completion signal and as the flag for whether
        // the caller is still waiting.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        ContactService.getInstance().searchContactByRelation(key, new ContactService.ContactCallBack() {
            @Override
            public void onResult(List<IMContactModel> contacts) {
                synchronized (searchFriends) {
                    // Under the same lock the caller takes at the countDown below, a count of zero
                    // means the wait is over, so late results are dropped instead of changing the
                    // list while it is being read.
                    if (countDownLatch.getCount() > 0 && contacts != null) {
                        searchFriends.addAll(contacts);
                    }
                    countDownLatch.countDown();
                }
            }
        });
        try {
            // The boolean result is ignored; after a timeout or an interrupt, the method continues
            // with whatever the callback has added so far, which may be nothing.
            countDownLatch.await(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        synchronized (searchFriends) {
            // Closing the latch under the lock makes any later callback skip its addAll; calling
            // countDown on a latch already at zero has no effect.
            countDownLatch.countDown();
        }

        if (!CollectionUtil.isEmpty(searchFriends)) {
            for (int i = 0; i < searchFriends.size(); i++) {
                String id = searchFriends.get(i).getID();
                String remarkName = searchFriends.get(i).getRemarkName();
                // The match is a case-sensitive substring test: for example, key "abc" matches id
                // "xabcy" but not "XABCY". Contacts the service returned that match on neither
                // field are dropped.
                if ((!TextUtils.isEmpty(id) && id.contains(key))
                        || (!TextUtils.isEmpty(remarkName) && remarkName.contains(key))) {
                    AllSearchBaseResultData allSearchBaseResultData = new AllSearchBaseResultData();
                    allSearchBaseResultData.setHeadPath(searchFriends.get(i).getHeadPath());
                    allSearchBaseResultData.setId(id);
                    allSearchBaseResultData.setContent(WWAliUtil.getName(id));
                    allSearchBaseResultData.setRemarkName(remarkName);
                    allSearchBaseResultData.setUserId(searchFriends.get(i).getUserId());
                    imDatas.add(allSearchBaseResultData);
                    // Records the id so that the recent-conversation pass below does not add the
                    // same person twice.
                    suggestContactId.add(id);
                }
            }
        }

        //从最近联系人中过滤
        List<AllSearchBaseResultData> recentContacts = getContactInRecentListData(key);

        Set<Integer> integers = new HashSet<Integer>();
        // recentContacts is not null here, because the only null return is for an empty key, and
        // that case already returned above.
        for (int temp = 0; temp < recentContacts.size(); temp++) {
            AllSearchBaseResultData allSearchBaseResultData = recentContacts.get(temp);
            // Only ids already added from the contact search are skipped; two conversations with
            // the same nick both pass.
            if (allSearchBaseResultData != null && !suggestContactId.contains(allSearchBaseResultData.getId())) {
                integers.add(temp);
            }
        }

        // HashSet iteration order is not specified by the collections API, so the appended recent
        // contacts are not promised to keep their conversation-list order.
        for (Integer ind : integers) {
            imDatas.add(recentContacts.get(ind));
        }

        return imDatas;
    }

    /**
     * Keyed form: keeps conversations whose target nick contains the key. Unlike the unkeyed form,
     * it leaves the user id unset and uses WWAliUtil.getName for the content.
     */
    public static List<AllSearchBaseResultData> getContactInRecentListData(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        List<AllSearchBaseResultData> allSearchResultDatas = new ArrayList<AllSearchBaseResultData>();
        List<ConversationItem> list = ConversationService.getInstance().getPureIMList();

        // A null or empty conversation list yields an empty result rather than null.
        if (!CollectionUtil.isEmpty(list)) {
            for (ConversationItem conversationModel : list) {
                String identifier = conversationModel.getTargetNick();
                if (!TextUtils.isEmpty(identifier)) {
                    if (identifier.contains(key)) {
                        AllSearchBaseResultData allSearchBaseResultData = new AllSearchBaseResultData();
                        allSearchBaseResultData.setHeadPath(conversationModel.getHeadPath());
                        allSearchBaseResultData.setId(identifier);
                        allSearchBaseResultData.setContent(WWAliUtil.getName(identifier));
                        allSearchBaseResultData.setRemarkName(null);
                        allSearchResultDatas.add(allSearchBaseResultData);
                    }
                }
            }
        }

        return allSearchResultDatas;
    }

    public static List<AllSearchBaseResultData> getContactInRecentListData() {
        List<AllSearchBaseResultData> allSearchResultDatas = new ArrayList<AllSearchBaseResultData>();
        List<ConversationItem> list = ConversationService.getInstance().getPureIMList();

        if (!CollectionUtil.isEmpty(list)) {
            for (ConversationItem conversationModel : list) {
                String identifier = conversationModel.getTargetNick();
                if (!TextUtils.isEmpty(identifier)) {
                    AllSearchBaseResultData allSearchBaseResultData = new AllSearchBaseResultData();
                    allSearchBaseResultData.setHeadPath(conversationModel.getHeadPath());
                    allSearchBaseResultData.setId(identifier);
                    // The content here is the raw nick, whereas the keyed form passes the nick
                    // through WWAliUtil.getName.
                    allSearchBaseResultData.setContent(identifier);
                    allSearchBaseResultData.setRemarkName(null);
                    allSearchBaseResultData.setUserId(conversationModel.getTargetId());
                    allSearchResultDatas.add(allSearchBaseResultData);
                }
            }
        }

        return allSearchResultDatas;
    }
}
