package com.alibaba.wireless.wangwang.sysmsg.util;

import android.widget.SectionIndexer;

import java.util.Arrays;

public class MessageDateIndexer implements SectionIndexer {

	private String[] mDateSections;
	private int[] mPositions;
	private int mCount;

	/**
	 * Section i starts at the sum of counts before it, e.g. counts 3, 2, 4 give positions 0, 3, 5
	 * and a total of 9.
	 */
	public void validate(String[] dates, int[] counts) {
		if (dates == null || counts == null) {
			throw new NullPointerException();
		}

		if (dates.length != counts.length) {
			throw new IllegalArgumentException(
					"The sections and counts arrays must have the same length");
		}
		// The caller's array is kept and changed in place: null dates become empty, others are
		// trimmed.
		mDateSections = dates;
		mPositions = new int[counts.length];

		int position = 0;
		for (int i = 0; i < counts.length; i++) {
			if (mDateSections[i] == null) {
				mDateSections[i] = "";
			} else {
				mDateSections[i] = mDateSections[i].trim();
			}

			mPositions[i] = position;
			position += counts[i];
		}
		mCount = position;
	}

	@Override
	public Object[] getSections() {
		return mDateSections;
	}

	@Override
	public int getPositionForSection(int section) {
		if (section < 0 || section >= mDateSections.length) {
			return -1;
		}

		return mPositions[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Positions outside 0 to the total count of items give -1.
		if (position < 0 || position >= mCount) {
			return -1;
		}
		int index = Arrays.binarySearch(mPositions, position);

		/*
		 * Consider this example: section positions are 0, 3, 5; the supplied
		 * position is 4. The section corresponding to position 4 starts at
		 * position 3, so the expected return value is 1. Binary search will not
		 * find 4 in the array and thus will return -insertPosition-1, i.e. -3.
		 * To get from that number to the expected value of 1 we need to negate
		 * and subtract 2.
		 */
		return index >= 0 ? index : -index - 2;
	}

}
