/*
 * Filters tribe member contacts against typed text for a list UI. Callers register one or more
 * contact lists with addSearchList, which can sort each list first. performFiltering lowercases
 * and trims the query, then runs findMatched over every registered list to collect matches.
 * publishResults replaces the contents of the list passed to the constructor, so the caller owns
 * that list and sees it change in place. Registered lists are guarded by synchronizing on
 * mSearchableList, because Android's Filter runs performFiltering on a worker thread while adds
 * and clears may come from elsewhere.
 */
package com.alibaba.mobileim.tribeinfo.ui;

import android.text.TextUtils;
import android.widget.Filter;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.model.contact.ISearchable;
import com.alibaba.mobileim.gingko.presenter.contact.UserInfoDisplayManager;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.ui.comparator.ComparatorUtils;
import com.alibaba.mobileim.utility.UserContext;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class TribeContactSearchFilter extends Filter {
    private static final String TAG = "ContactsSearchFilter";
    /**
     * Holds each registered list as its own entry, so matches are gathered list by list in the
     * order the lists were added.
     */
    private List<List<? extends ISearchable>> mSearchableList = new ArrayList<>();
    /**
     * Caller-supplied output list; publishResults clears and refills this same object and never
     * replaces it.
     */
    private List<ISearchable> mFilterList;
    private final UserContext userContext;

    static {
        ReportUtil.addClassCallTime(803702610);
    }

    public TribeContactSearchFilter(UserContext userContext,List<ISearchable> filterList) {
        super();
        mFilterList = filterList;
        this.userContext = userContext;

    }

    /**
     * Sorts in place with the search comparator when asked. A sort failure is only logged, and the
     * list is still registered in whatever order it was left.
     */
    public void addSearchList(List<? extends ISearchable> searchableList, boolean isNeedSort) {
        if (isNeedSort) {
            try {
                Collections.sort(searchableList, ComparatorUtils.wxSearchComparator);
            } catch (Exception e) {
                WxLog.e(TAG, "addSearchList: " + e + " " + searchableList.toString());
            }
        }
        synchronized (mSearchableList) {
            mSearchableList.add(searchableList);
        }
    }

    public void addSearchList(List<? extends ISearchable> searchableList) {
        addSearchList(searchableList, true);
    }

    public void clear() {
        synchronized (mSearchableList) {
            mSearchableList.clear();
        }
    }

    /**
     * Returns the field itself, so callers iterating it do not hold the lock that add and clear
     * take.
     */
    public List<List<? extends ISearchable>> getSearchableList() {
        return mSearchableList;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        final FilterResults results = new FilterResults();
        // A null or empty query leaves results with null values and a zero count, which
        // publishResults turns into an empty output list.
        if (!TextUtils.isEmpty(charSequence)) {
            // The query is lowercased with the default locale and trimmed, so " Ab " becomes "ab".
            // The pinyin fields below are compared without lowercasing them.
            String searchFor = charSequence.toString().toLowerCase(Locale.getDefault()).trim();
            List<ISearchable> matchList = new ArrayList<ISearchable>();
                synchronized (mSearchableList) {
                    for (List<? extends ISearchable> searchableList : mSearchableList) {
                        findMatched(matchList, searchableList, searchFor);
                    }
                }
            // Only a non-empty match list is stored, so no match and an empty query look the same
            // to publishResults.
            if (matchList.size() > 0) {
                results.values = matchList;
                results.count = matchList.size();
            }
        }
        return results;
    }

    public void findMatched(List<ISearchable> matchList, List<? extends ISearchable> searchableList, String searchFor) {
        if (searchableList == null || matchList == null || TextUtils.isEmpty(searchFor) || TextUtils.isEmpty(searchFor.trim())) {
            return;
        }
        // Ids are deduplicated only within this one list, because the set is rebuilt on every
        // call.
        Set<Object> filterSet = new HashSet<Object>();
        for (ISearchable contact : searchableList) {

            if (filterSet.contains(contact.getId())) {
                continue;
            }
            filterSet.add(contact.getId());
            Contact contactExt = (Contact) contact;
            // The tribe display name is lowercased, and a null name becomes empty, so it cannot
            // match the non-empty query.
            String showName4Tribe = UserInfoDisplayManager.getInstance().getTribeShowNameWhenTribeNickAvaliable(userContext, contactExt.getUserId(), contactExt.getAppKey(), contactExt.getTribeNick(), true);
            showName4Tribe = showName4Tribe != null ? showName4Tribe.toLowerCase(Locale.getDefault()) : "";
            String nick = "";
            String nickPinyin = "";
            String nickShortPinyin = "";
            String userId = "";
            if (contact instanceof Contact) {
                nick = contactExt.getTribeNick();
                nickPinyin = contactExt.getTribeNickSpell();
                nickShortPinyin = contactExt.getShortTribeNickSpell();
                userId = contactExt.getUserId();
            }

            String[] shortPinyins = null;
            String[] pinyins = null;
            if (contact.getShortPinyins() != null) {
                shortPinyins = contact.getShortPinyins();
            }
            if (contact.getPinyins() != null) {
                pinyins = contact.getPinyins();
            }
            // Checks run in priority order, and the first hit adds the contact once: display name,
            // tribe nick, nick full spell, nick short spell, user id, then the per-character
            // pinyin arrays.
            if (showName4Tribe.contains(searchFor)) {
                // 展示名称
                matchList.add(contact);
            } else if (!TextUtils.isEmpty(nick) && nick.toLowerCase(Locale.getDefault()).contains(searchFor)) {
                // 群昵称
                matchList.add(contact);
            } else if (!TextUtils.isEmpty(nickPinyin) && nickPinyin.contains(searchFor)) {
                // 群拼音
                matchList.add(contact);
            }else if (!TextUtils.isEmpty(nickShortPinyin) && nickShortPinyin.contains(searchFor)) {
                // 群拼音
                matchList.add(contact);
            }else if (userId.contains(searchFor)) {
                // 登录名
                matchList.add(contact);
            } else if (shortPinyins != null && shortPinyins.length > 0) {
                // 首字母
                if (pinyins != null && shortPinyins.length == pinyins.length) {
                    // Both arrays are scanned only when present and of equal length, so index i
                    // pairs an initial with its full pinyin. The scan stops at the first index
                    // where either one contains the query.
                    int count = shortPinyins.length;
                    for (int i = 0; i < count; i++) {
                        if ((shortPinyins[i] != null && shortPinyins[i].contains(searchFor)) ||
                                (pinyins[i] != null && pinyins[i].contains(searchFor))) {
                            matchList.add(contact);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // Clearing first means an empty query or a search with no match leaves the output list
        // empty.
        mFilterList.clear();
        if (filterResults.values != null) {
            mFilterList.addAll((List<ISearchable>) filterResults.values);
        }
    }
}
