/*
 * Groups a sorted contact list by the first character of each sort key and records where each
 * section starts. Construction and notifyDataChanged both run calculateFirstItemAndPositions,
 * which writes the section letter and first-of-group flag back onto each item and fills the
 * start-position table. getPositionForSection and getSectionForPosition then answer lookups from
 * that table, returning -1 for empty sections or out-of-range input.
 */
package com.alibaba.wireless.wangwang.ui2.widget.contacts.index;

import com.alibaba.wireless.wangwang.ui2.widget.contacts.BaseContactsModel;

import java.util.Arrays;
import java.util.List;

/**
 * 联系人列表的分组索引
 */
public class ContactsSectionIndexer<T extends BaseContactsModel> implements ISectionIndexer {
    private int[] mPositions; // 每组开始条目在listItem中的索引
    private String[] mSections; // 分组索引字母
    private int mCount;
    /**
     * Used when no sections are given: A to Z followed by "#".
     */
    private static final String[] sDefaultSections = { "A", "B", "C", "D", "E", "F",
                    "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
                    "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

    @Override
    public Object[] getSections() {
        return getStringSections();
    }

    public ContactsSectionIndexer(List<T> items) {
        if (items == null) {
            throw new NullPointerException("contacts cannot be null!");
        } else {
            mCount = items.size();
            mSections = sDefaultSections;
            calculateFirstItemAndPositions(items);
        }
    }

    public ContactsSectionIndexer(List<T> items, String[] sections) {
        if (items == null || sections == null)
            throw new NullPointerException("contacts or sections cannot be null!");

        mCount = items.size();
        mSections = sections;
        calculateFirstItemAndPositions(items);
    }

    /**
     * Each sort key must be non-empty and each item's first character must not exceed the largest
     * section character, or this throws.
     */
    private void calculateFirstItemAndPositions(List<T> items) {
        // With no items or no sections every section is empty, so the table is all -1.
        if (items.size() == 0 || mSections.length == 0) {
            mPositions = new int[mSections.length];
            Arrays.fill(mPositions, -1);
            return;
        }
        // 获取每个条目的首字母，并标记组的第一个元素
        BaseContactsModel firstItem = items.get(0);
        firstItem.setIsFirstItem(true);
        firstItem.setSectionIndex(firstItem.getItemSortKey().substring(0, 1));
        // An item starts a group when its letter differs from the previous item's, so groups are
        // contiguous only if the list is sorted.
        for (int i = 1; i < mCount; i++) {
            // 截取第一個字母為依據作為分組索引
            BaseContactsModel item = items.get(i);
            item.setSectionIndex(item.getItemSortKey().substring(0, 1));
            char preSection = items.get(i - 1).getSectionIndex().charAt(0);
            char nowSection = item.getSectionIndex().charAt(0);
            if (nowSection != preSection) {
                item.setIsFirstItem(true);
            } else {
                item.setIsFirstItem(false);
            }
        }

        // The highest section character sizes the count array, which is indexed directly by
        // character.
        int sectionCount = mSections.length;
        char maxChar = mSections[sectionCount - 1].charAt(0);
        for (int i = sectionCount - 2; i >= 0; i--) {
            if (mSections[i].charAt(0) > maxChar) {
                maxChar = mSections[i].charAt(0);
            }
        }

        int[] eachSectionCounts = new int[maxChar + 1];
        for (T item : items) {
            char firstChar = item.getSectionIndex().charAt(0);
            eachSectionCounts[firstChar]++;
        }

        mPositions = new int[sectionCount];
        Arrays.fill(mPositions, -1);
        int sum = 0;
        // Positions are running totals in section order; for example sections A, B, C and items A,
        // A, C give counts 2, 0, 1 and positions 0, -1, 2. Only section characters add to the
        // total, so positions match list indices when the list is sorted in section order and
        // holds only those characters.
        for (int i = 0; i < sectionCount; i++) {
            int count = eachSectionCounts[mSections[i].charAt(0)];
            if (count > 0) {
                mPositions[i] = sum;
            }
            sum += count;
        }
    }

    public String[] getStringSections() {
        return mSections;
    }

    @Override
    public int getPositionForSection(int section) {
        // 列表为空时尚未计算位置
        if (mPositions == null || section < 0 || section >= mSections.length) {
            return -1;
        }
        return mPositions[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= mCount) {
            return -1;
        }

        // Empty sections hold -1 and are skipped. Example: section positions are 0, 3, 5 and
        // the position is 4; the last filled section starting at or before 4 is 1.
        for (int i = mPositions.length - 1; i >= 0; i--) {
            if (mPositions[i] != -1 && mPositions[i] <= position)
                return i;
        }
        return -1;
    }

    @Override
    public void notifyDataChanged(List items) {
        if (items == null)
            throw new NullPointerException("contacts cannot be null!");

        // Recomputes from the new items while keeping the sections chosen at construction.
        mCount = items.size();
        calculateFirstItemAndPositions(items);
    }
}
