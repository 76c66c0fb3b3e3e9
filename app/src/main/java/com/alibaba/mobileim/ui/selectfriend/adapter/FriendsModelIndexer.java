/*
 * Builds a fast-scroll section index over a contact list. init walks the list once and starts a
 * new section whenever an item's initial differs from the previous item's. It records the initial
 * in mSections and the start position in mPositions, two parallel lists whose positions ascend.
 * The lookup methods translate between section numbers and item positions using these lists.
 * updateIndexer rebuilds them, and clearIndexr empties them but keeps the contact list.
 */
package com.alibaba.mobileim.ui.selectfriend.adapter;

import android.text.TextUtils;

import com.alibaba.mobileim.gingko.model.contact.AbstractContact;
import com.alibaba.mobileim.kit.chat.adapter.IAdapterIndexer;
import com.alibaba.mobileim.utility.IMUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 联系人 索引器
 */
public class FriendsModelIndexer implements IAdapterIndexer<List<AbstractContact>> {
	private List<AbstractContact> mContactList;
	private List<String> mSections;
	private List<Integer> mPositions;
	/**
	 * List size at the last build; getSectionForPosition accepts only positions below it.
	 */
	private int mCount;

	static {
		ReportUtil.addClassCallTime(2056398697);
		ReportUtil.addClassCallTime(1834243875);
	}

	public FriendsModelIndexer(List<AbstractContact> contactList) {
		mSections = new ArrayList<String>();
		mPositions = new ArrayList<Integer>();
		mContactList = contactList;
		init();
	}

	private void init() {
		if (mContactList == null)
			return;
		mCount = mContactList.size();
		String prevLetter = null;
		for (int i = 0; i < mCount; i++) {
			String[] shortPinyins = mContactList.get(i).getShortPinyins();
			if (shortPinyins != null) {
				// The initial is "#" when the array is empty, its first entry is empty, or that
				// entry does not start with an English letter; otherwise it is the uppercased
				// first character, so {"z","s"} gives "Z" and {"1"} gives "#".
				String curLetter = (shortPinyins.length == 0
						|| TextUtils.isEmpty(shortPinyins[0]) || !IMUtil
						.isEnglishOnly(shortPinyins[0].charAt(0))) ? "#"
						: shortPinyins[0].substring(0, 1).toUpperCase(Locale.getDefault());
				// Sections follow consecutive runs, and the first item always opens one because
				// prevLetter starts as null, so the first section starts at 0.
				if (!curLetter.equals(prevLetter)) {
					mSections.add(curLetter);
					mPositions.add(i);
					prevLetter = curLetter;
				}
			} else if (!"#".equals(prevLetter)) {
				mSections.add("#");
				mPositions.add(i);
				prevLetter = "#";
			}
		}
	}

	public int getSectionForItem(String pinyin) {
		// Returns the first section with that label, or -1 when there is none.
		return mSections.indexOf(pinyin);
	}

	public int getPositionForSection(int section) {
		int position = -1;
		if (section >= 0 && section < mSections.size()) {
			position = mPositions.get(section);
		}
		return position;
	}

	public int getSectionForPosition(int position) {
		int section = -1;
		if (position >= 0 && position < mCount) {
			// mPositions is ascending; a miss yields the section that starts before position
			section = Collections.binarySearch(mPositions, position);
			if (section < 0) {
				// Worked case: with mPositions [0,3,7] and position 5, binarySearch returns -3, so
				// the section is 3-2 = 1, the one starting at 3.
				section = -section - 2;
			}
		}
		return section;
	}

	public Object[] getSections() {
		return mSections.toArray();
	}

	@Override
	public void updateIndexer() {
		// Rebuilds from the current mContactList, reading its size again.
		mSections = new ArrayList<String>();
		mPositions = new ArrayList<Integer>();
		mCount = 0;
		init();
	}

	@Override
	public void clearIndexr() {
		// The contact list is kept, so a later updateIndexer() can rebuild from it.
		mSections.clear();
		mPositions.clear();
		mCount = 0;
	}

	@Override
	public void updateIndexer(List<AbstractContact> arg) {
		mContactList = arg;
		updateIndexer();
	}

}
