/*
 * Filters searchable items against a typed query. Lists registered with addSearchList are sorted
 * first if requested. performFiltering runs each registered list through findMatched while holding
 * the lock on mSearchableList. publishResults then refills the list passed to the constructor with
 * the matches. Android's Filter calls performFiltering on a worker thread and publishResults on
 * the UI thread, so the registered lists are guarded by synchronizing on mSearchableList.
 */
package com.alibaba.mobileim.ui.selectfriend;

import android.text.TextUtils;
import android.widget.Filter;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.model.contact.ISearchable;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.ui.comparator.ComparatorUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 搜索联系人Filter
 */
public class ContactsSearchFilter extends Filter {

	private static final String TAG = "ContactsSearchFilter";
	
	/**
	 * Registered source lists, searched in the order they were added; add, clear and filtering all
	 * synchronize on this list.
	 */
	private List<List<? extends ISearchable>> mSearchableList;	
	/**
	 * The caller's list; publishResults clears and refills it in place, so whatever adapter shows
	 * this list sees the new matches.
	 */
	private List<ISearchable> mFilterList;

	static {
		ReportUtil.addClassCallTime(-490179947);
	}

	public ContactsSearchFilter(List<ISearchable> list) {
		mSearchableList = new ArrayList<List<? extends ISearchable>>();
		mFilterList = list;
	}
	
	/**
	 * Sorting happens in place on the caller's list before it is registered; if the sort throws,
	 * the error is logged and the list is still added in its original order.
	 */
	public void addSearchList(List<? extends ISearchable> list, boolean needSort) {
		if (needSort) {
			try {
				Collections.sort(list, ComparatorUtils.wxSearchComparator);
			} catch (Exception e) {
				WxLog.e(TAG, "addSearchList: " + e + " " + list.toString());
			}
		}
		
		synchronized(mSearchableList) {
			mSearchableList.add(list);
		}
	}
	
	public void addSearchList(List<? extends ISearchable> list) {
		addSearchList(list, true);
	}
	
	public void clear() {
		synchronized (mSearchableList) {
			mSearchableList.clear();
		}
	}
	
	/**
	 * Returns the live collection of registered lists itself, not a copy.
	 */
	public List<List<? extends ISearchable>> getSearchableList() {
		return mSearchableList;
	}
	
	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = new FilterResults();
		if (!TextUtils.isEmpty(constraint)) {
			// The query is lower-cased but the pinyin and user id fields below are
			// not, so those only match in their stored case.
			String match = constraint.toString().toLowerCase(Locale.getDefault()).trim();
			// Matches from all registered lists collect here in list order; findMatched removes
			// duplicates only within one list, so an item present in two lists can appear twice.
			List<ISearchable> searchResult = new ArrayList<ISearchable>();
			synchronized (mSearchableList) {
				for (List<? extends ISearchable> list : mSearchableList) {
					findMatched(searchResult, list, match);
				}
			}
			// With no matches, values stays null and count stays 0, which publishResults treats as
			// an empty result.
			if (searchResult.size() > 0) {
				results.values = searchResult;
				results.count = searchResult.size();
			}
		}
		return results;
	}

	/**
	 * Appends each item of list that matches to searchResult; nothing is added for a null list, a
	 * null result list, or a blank query. The fields are tried in a fixed order (show name, group
	 * nickname, its full and short pinyin, user id, then per-character pinyin), and the first hit
	 * adds the item once.
	 */
	public static void findMatched(List<ISearchable> searchResult, List<? extends ISearchable> list, String match) {
		if (list == null) {
			return;
		}
		if (searchResult == null || TextUtils.isEmpty(match) || TextUtils.isEmpty(match.trim())) {
			return;
		}
		// Duplicates are detected by getId within this call only; the first item with a given id
		// is tested and later ones are skipped even if they would match.
		final Set<Object> repeatCheck = new HashSet<Object>();
		for (ISearchable searchable : list) {
			if (repeatCheck.contains(searchable.getId())) {
				continue;
			}
			repeatCheck.add(searchable.getId());
			String userName = searchable.getShowName() != null ? searchable.getShowName().toLowerCase(Locale.getDefault()) : "";
			String twNick = "";
			String twFullPinyin = "";
			String twShortPinyin = "";
			// Stays empty for non-Contact items, and an empty string never contains the non-blank
			// query, so only Contacts can match on user id.
			String contactId = "";
			if (searchable instanceof Contact) {
				Contact contact = (Contact) searchable;
				twNick = contact.getTribeNick();
				twFullPinyin = contact.getTribeNickSpell();
				twShortPinyin = contact.getShortTribeNickSpell();
				contactId = contact.getUserId();
			}
			String[] shortPinyins = null;
			if (searchable.getShortPinyins() != null) {
				shortPinyins = searchable.getShortPinyins();
			}
			String[] fullPinyins = null;
			if (searchable.getPinyins() != null) {
				fullPinyins = searchable.getPinyins();
			}
			// 按联系人的userName、twNick、pinyin检索
			if (userName.contains(match)) {
				searchResult.add(searchable);
			} else if (!TextUtils.isEmpty(twNick) && twNick.toLowerCase(Locale.getDefault()).contains(match)) {
				searchResult.add(searchable);
			} else if (!TextUtils.isEmpty(twFullPinyin) && twFullPinyin.contains(match)) {
				searchResult.add(searchable);
			} else if (!TextUtils.isEmpty(twShortPinyin) && twShortPinyin.contains(match)) {
				searchResult.add(searchable);
			} else if (contactId.contains(match)) {
				searchResult.add(searchable);
			} else if (shortPinyins != null && shortPinyins.length > 0 && fullPinyins != null 
					&& shortPinyins.length == fullPinyins.length) {
				// The per-character arrays are compared index by index, for example short
				// {"z","s"} and full {"zhang","san"} match the query "san" at index 1; this check
				// runs only when both arrays have the same non-zero length.
				for (int i=0,len=shortPinyins.length; i<len; i++) {
					if ((shortPinyins[i]!=null && shortPinyins[i].contains(match)) 
							|| (fullPinyins[i]!=null && fullPinyins[i].contains(match))) {
						searchResult.add(searchable);
						break;
					}
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		// The list is cleared first, so an empty query or no match leaves it empty.
		mFilterList.clear();
		if (results.values != null) {
			mFilterList.addAll((List<ISearchable>) results.values);
		}
	}

}
