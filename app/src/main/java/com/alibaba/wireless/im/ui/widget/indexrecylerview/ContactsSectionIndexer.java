/*
 * Builds the position table behind the index bar: for each section title, the list position of its
 * first item, or -1 when no item falls in it. It also writes each item's section letter, the first
 * character of its sort key, and flags the items that start a new letter. Positions come from
 * counting items per letter and summing those counts in title order. The list must therefore
 * already be grouped in title order for the positions to match.
 */
package com.alibaba.wireless.im.ui.widget.indexrecylerview;

import java.util.Arrays;
import java.util.List;

public class ContactsSectionIndexer<T extends IIndexSectionData> implements ISectionIndexer {

    // 区标题的内容
    private String[] mSections;

    // 每个分区标题在RecyclerView中的项的位置。
    private int[] mPositions;

    // 联系人的总条数。
    private int mCount;

    /**
     * 默认分区标签
     */
    private static final String[] sDefaultSections = {"A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
            "Y", "Z", "#"};

    public ContactsSectionIndexer(List<T> datas) {
        if(datas == null){
            throw new NullPointerException("contacts cannot be null!");
        }

        this.mCount = datas.size();
        // Titles run A to Z with '#' last, although '#' has a lower character code, so items under
        // '#' must sit at the end of the list.
        this.mSections = sDefaultSections;
        calculateFirstItemAndPositions(datas);
    }

    public ContactsSectionIndexer(List<T> datas, String[] sections) {
        if(datas == null || sections == null){
            throw new NullPointerException("contacts or sections cannot be null!");
        }

        this.mCount = datas.size();
        this.mSections = sections;
        calculateFirstItemAndPositions(datas);
    }

    private void calculateFirstItemAndPositions(List<T> contacts) {
        if (contacts.size() == 0 || mSections.length == 0) { // 联系人为空时直接return
            mPositions = new int[mSections.length];
            Arrays.fill(mPositions, -1);
            return;
        }
        T contact0 = contacts.get(0);
        // The first item always starts a group; every later item starts one only when its letter
        // differs from the previous item's letter.
        contact0.setIsFirstItem(true);
        contact0.setSectionIndex(contact0.getItemSortKey().substring(0, 1));
        for(int j = 1; j < mCount; j++) {
            T contactj = contacts.get(j);
            contactj.setSectionIndex(contactj.getItemSortKey().substring(0, 1));
            char groupi = contacts.get(j - 1).getSectionIndex().charAt(0);
            if(contactj.getSectionIndex().charAt(0) != groupi) {
                contactj.setIsFirstItem(true);
            } else {
                contactj.setIsFirstItem(false);
            }
        }

        // 计算该联系人列表的最大索引位置
        int size = mSections.length;
        // Finds the largest title character, because groupItemCount is indexed directly by
        // character code.
        char max = mSections[size - 1].charAt(0);
        // The loop runs down to index 0, so every title is compared.
        for(int j = size - 2; j >= 0; j--) {
            if (mSections[j].charAt(0) > max) {
                max = mSections[j].charAt(0);
            }
        }

        // 最大位置+1，也就是分组总数。
        int groupCount = max + 1;
        // 记录每个组对应的联系人数
        int[] groupItemCount = new int[groupCount];

        // Every item's first sort-key character must not exceed max, because it is used as an
        // array index here.
        for(T contact : contacts) {
            groupItemCount[contact.getSectionIndex().charAt(0)]++;
        }

        // 记录每个字母对应的整型
        char[] arr = new char[mSections.length];
        for(int i = 0; i < arr.length; i++) {
            arr[i] = mSections[i].charAt(0);
        }

        mPositions = new int[mSections.length];
        Arrays.fill(mPositions, -1);

        int preCount = 0;
        // Example: titles {A,B,C} and items Amy, Ann, Carl give A = 0, B = -1 (count 0, total
        // stays 2) and C = 2; characters without a title are counted but never added to preCount.
        for(int i = 0; i < arr.length; i++) {
            int index = (int) arr[i];
            int count = groupItemCount[index];
            if(count > 0) {
                mPositions[i] = preCount;
            }
            preCount += count;
        }
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if(sectionIndex < 0 || sectionIndex >= mSections.length) {
            return -1;
        }
        // Returns -1 both for an index out of range and for a title with no items.
        return mPositions[sectionIndex];
    }

    @Override
    public int getSectionForPosition(int position) {
        if(position < 0 || position >= mCount) {
            return -1;
        }

        // Empty sections hold -1 and are skipped. The result is the last filled section that
        // starts at or before this position, which is the section holding this position.
        for(int i = mPositions.length - 1; i >= 0; i--) {
            if (mPositions[i] != -1 && mPositions[i] <= position) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void notifyDataChanged(List contacts) {
        if(contacts == null){
            throw new NullPointerException("contacts cannot be null!");
        }

        // Keeps the same titles but recomputes the positions and rewrites every item's letter and
        // first-item flag.
        this.mCount = contacts.size();
        calculateFirstItemAndPositions(contacts);
    }

    @Override
    public String[] getSections() {
        return mSections;
    }
}
