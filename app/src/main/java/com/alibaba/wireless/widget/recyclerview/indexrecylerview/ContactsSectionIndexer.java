/*
 * Builds the section lookup for a list that is already sorted. Each item's section key is the
 * first character of its sort key, and an item whose key differs from the one before it is flagged
 * as the first of its section. Each section's start position is found by counting items per first
 * character and adding up those counts in section order. getPositionForSection maps a section to
 * its first item or to -1, and getSectionForPosition maps a position back to its section.
 * notifyDataChanged reruns the whole calculation on a new list while keeping the sections.
 */
package com.alibaba.wireless.widget.recyclerview.indexrecylerview;

import java.util.Arrays;
import java.util.List;

public class ContactsSectionIndexer<T extends IIndexSectionData> implements ISectionIndexer {

    /**
     * 属性
     */
    private int mCount;
    private String[] mSections;
    /**
     * For each section, the list position of its first item, or -1 when no item falls in it.
     */
    private int mPositions[];

    private static final String[] sDefaultSections = { "A", "B", "C", "D", "E",
            "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

    /**
     * 使用默认的字母索引 {@link #sDefaultSections}
     *
     * @param contacts 当前显示的数据元素
     */
    public ContactsSectionIndexer(List<T> contacts) {
        if(contacts == null ){
            throw new NullPointerException("contacts cannot be null!");
        }
        mCount = contacts.size();
        mSections = sDefaultSections;
        calculateFirstItemAndPositions(contacts);
    }

    public ContactsSectionIndexer(List<T> contacts, String[] sections) {
        if(contacts == null || sections == null){
            throw new NullPointerException("contacts or sections cannot be null!");
        }
        mCount = contacts.size();
        mSections = sections;
        calculateFirstItemAndPositions(contacts);
    }

    private void calculateFirstItemAndPositions(List<T> contacts) {
        // With an empty list or no sections, every section maps to -1 and no item is flagged.
        if (contacts.size() == 0 || mSections.length == 0) {
            mPositions = new int[mSections.length];
            Arrays.fill(mPositions, -1);
            return;
        }

        T first = contacts.get(0);
        first.setIsFirstItem(true);
        // Only the first character is used as the key, so every sort key must be non-empty.
        String key = first.getItemSortKey().substring(0, 1);
        first.setSectionIndex(key);

        for (int i = 1; i < mCount; i++) {

            T contact = contacts.get(i);
            key = contact.getItemSortKey().substring(0, 1);
            contact.setSectionIndex(key);

            // An item starts a section exactly when its initial differs from the previous item's,
            // so sorted input gets one header per group.
            char stringLetter1 = contacts.get(i - 1).getSectionIndex().charAt(0);
            char stringLetter2 = contact.getSectionIndex().charAt(0);

            if (stringLetter2 != stringLetter1) {
                contact.setIsFirstItem(true);
            } else {
                contact.setIsFirstItem(false);
            }

        }

        int sectionCount = mSections.length;

        // Finds the largest first char among the sections to size the counts array.
        char maxChar = mSections[sectionCount - 1].charAt(0);// 最后字母
        for (int i = sectionCount - 2; i >= 0; i--) { // 从倒数第二个字母开始循环
            if (mSections[i].charAt(0) > maxChar) {
                maxChar = mSections[i].charAt(0);
            }
        }

        // 新建数组
        int counts[] = new int[maxChar + 1];

        // Counts items per first character; for example, the keys A, A, B give counts['A'] = 2 and
        // counts['B'] = 1.
        for (T contact : contacts) {
            // An item whose first char exceeds every section's char overflows counts and throws.
            counts[contact.getSectionIndex().charAt(0)]++;
        }

        mPositions = new int[sectionCount];

        Arrays.fill(mPositions, -1);

        int position = 0;
        // Start positions are running totals over the sections in order: with sections A, B, C and
        // counts 2, 0, 1, A starts at 0, B stays -1 and C starts at 2.
        for (int i = 0; i < sectionCount; i++) {
            int n = counts[mSections[i].charAt(0)];
            // 存储sections数组对应项的第一个数据的位置
            if (n > 0){
                mPositions[i] = position;
            }
            position += n;
        }
    }

    @Override
    public int getPositionForSection(int section) {
        // A section index outside the array gives -1 rather than throwing.
        if (section < 0 || section >= mSections.length) {
            return -1;
        }
        return mPositions[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= mCount) {
            return -1;
        }
        // Empty sections hold -1 and are skipped; the last filled section starting at or before
        // this position holds it.
        for (int i = mPositions.length - 1; i >= 0; i--) {
            if (mPositions[i] != -1 && mPositions[i] <= position) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public String[] getSections() {
        return mSections;
    }

    @Override
    public void notifyDataChanged(List data) {
        // The cast is unchecked; the sections array stays as it was and only the items and count
        // are replaced.
        List<T> list = (List<T>) data;
        if(list == null ){
            throw new NullPointerException("contacts cannot be null!");
        }
        mCount = list.size();
        calculateFirstItemAndPositions(list);
    }

}
