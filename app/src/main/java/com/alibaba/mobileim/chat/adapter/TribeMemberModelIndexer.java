/*
 * Builds a fast-scroll index over a list of group members that is already in order. init walks the
 * list once and records each new section label together with the index where it starts, so
 * mSections and mPositions stay parallel and mPositions stays ascending. Lookups then map sections
 * to positions directly, and positions to sections by binary search over mPositions. updateIndexer
 * rebuilds the index from scratch, and clearIndexr only empties it.
 */
package com.alibaba.mobileim.chat.adapter;

import android.text.TextUtils;

import com.alibaba.mobileim.gingko.model.contact.ComparableContact;
import com.alibaba.mobileim.kit.chat.adapter.IAdapterIndexer;
import com.alibaba.mobileim.utility.IMUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 群组成员list 顺触 快速浏览 索引类
 */
public class TribeMemberModelIndexer implements IAdapterIndexer<List<ComparableContact>> {
    /**
     * Entry k here and entry k in mPositions describe one section: its label, and the list index
     * of its first member.
     */
    private List<String> mSections = new ArrayList<String>();
    private List<Integer> mPositions = new ArrayList<Integer>();
    private List<ComparableContact> mContactList;
    /**
     * The list size at the last build, or 0 when the list was null; getSectionForPosition uses it
     * as its bound.
     */
    private int mCount;

    static {
        ReportUtil.addClassCallTime(-1202766033);
        ReportUtil.addClassCallTime(1834243875);
    }

    public TribeMemberModelIndexer(List<ComparableContact> list){
        this.mContactList = list;
        init();
    }

    /**
     * init only appends, so it must start from empty lists: the fresh fields in the constructor,
     * or the new lists made by updateIndexer.
     */
    private void init(){
        if(mContactList !=null){
            mCount = mContactList.size();
            String preSection = null;
            for(int i =0;i < mCount;i++){
                ComparableContact contact = mContactList.get(i);
                String section = contact.getFirstChar();
                if(section != null) {
                    // English-only first letters are uppercased with the default locale; an empty
                    // label, or one whose first char fails isEnglishOnly, becomes "#". Example:
                    // first chars "a","A","b" give A at 0 and B at 2.
                    if(!TextUtils.isEmpty(section) && IMUtil.isEnglishOnly(section.charAt(0))){
                        section = section.toUpperCase(Locale.getDefault());
                    }else{
                        section = "#";
                    }
                    // Only a change from the previous label opens a section, so consecutive equal
                    // labels collapse; a label that comes back after another label gets a second
                    // entry.
                    if(!section.equals(preSection)){ //没有重复
                        mSections.add(section);
                        mPositions.add(i);
                        preSection = section;
                    }
                }else{
                    // A null first char counts as "#" and joins an adjacent "#" run instead of
                    // opening a new one.
                    if(!"#".equals(preSection)){
                        mSections.add("#");
                        mPositions.add(i);
                        preSection = "#";
                    }

                }

            }
        }
    }
    /**
     * 根据对象检索 FastScrollView的section位置
     * @param section
     * @return
     */
    public int getSectionForItem(String section) {
        // Matches the exact stored label, so pass the uppercased letter or "#"; unknown labels
        // give -1.
        return mSections.indexOf(section);
    }

    @Override
    public int getPositionForSection(int section) {
        int postion = -1;
        // A section index out of range yields -1 instead of throwing.
        if(section >=0 && section < mSections.size()){
            postion = mPositions.get(section);
        }
        return postion;
    }

    @Override
    public int getSectionForPosition(int position) {
        if(position < 0 || position>=mCount){
            return -1;
        }
        // Example: mPositions [0,2,3]. Position 1 has insertion point 1, so the search returns -2
        // and -(-2)-2 gives section 0; position 2 is found directly as section 1.
        int index = Collections.binarySearch(mPositions, position);
        //负数表示position不是某个section的起始位置，插入点减一即为其所属section
        if(index < 0){
            index =  -index-2;
        }
        return index;
    }

    @Override
    public Object[] getSections() {
        return mSections.toArray();
    }

    @Override
    public void updateIndexer() {
        // New lists are needed because init appends.
        mSections = new ArrayList<String>();
        mPositions = new ArrayList<Integer>();
        mCount = 0;
        init();
    }

    @Override
    public void updateIndexer(List<ComparableContact> obj_list) {
        mContactList = obj_list;
        updateIndexer();
    }

    @Override
    public void clearIndexr() {
        // mContactList is kept, so a later updateIndexer() can rebuild from the same list.
        mSections.clear();
        mPositions.clear();
        mCount = 0;
    }

}
