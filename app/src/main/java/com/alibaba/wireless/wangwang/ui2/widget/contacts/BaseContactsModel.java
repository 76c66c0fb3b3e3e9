/*
 * Holds the sort key, section index and first-item flag that an indexed contact list reads through
 * IIndexSectionData, and orders models by their sort key. Every accessor and compareTo first
 * offers its call to the static ISurgeon hook, and returns the hook's result when the hook takes
 * the call.
 */
package com.alibaba.wireless.wangwang.ui2.widget.contacts;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.wangwang.model.WXBaseModel;
import com.alibaba.wireless.widget.recyclerview.indexrecylerview.IIndexSectionData;

public class BaseContactsModel extends WXBaseModel implements Comparable<BaseContactsModel>, IIndexSectionData {
    private static transient ISurgeon $surgeonFlag;
    private boolean mIsFirstItem;
    private String mItemSortKey;
    private String mSectionIndex;

    @Override
    public String getItemSortKey() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (String) iSurgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return this.mItemSortKey;
    }

    @Override
    public String getSectionIndex() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (String) iSurgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.mSectionIndex;
    }

    public boolean getIsFirstItem() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("6", new Object[]{this})).booleanValue();
        }
        return this.mIsFirstItem;
    }

    @Override
    public void setIsFirstItem(boolean isFirstItem) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, Boolean.valueOf(isFirstItem)});
            return;
        }
        this.mIsFirstItem = isFirstItem;
    }

    public void setItemSortKey(String itemSortKey) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, itemSortKey});
            return;
        }
        this.mItemSortKey = itemSortKey;
    }

    @Override
    public void setSectionIndex(String sectionIndex) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, sectionIndex});
            return;
        }
        this.mSectionIndex = sectionIndex;
    }

    /** Sorts keys starting with '#' after all other keys. */
    @Override
    public int compareTo(@NonNull BaseContactsModel baseContactsModel) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return ((Integer) iSurgeon.surgeon$dispatch("7", new Object[]{this, baseContactsModel})).intValue();
        }
        // A null argument, or an argument with no sort key, ranks before this model (result 1).
        // Otherwise a model with no key of its own ranks first (result -1).
        if (baseContactsModel == null || baseContactsModel.getItemSortKey() == null) {
            return 1;
        }
        if (getItemSortKey() == null) {
            return -1;
        }
        // Example: this key "#A" against "B" gives 1, so "#A" follows "B". Plain String.compareTo
        // would put it first, since '#' has a lower code than digits and letters.
        if (getItemSortKey().charAt(0) == '#' && baseContactsModel.getItemSortKey().charAt(0) != '#') {
            return 1;
        }
        // Reached when both keys start with '#' or neither does, and the plain string order then
        // applies. For example, "#A" against "#B", or "A" against "B", gives a negative result.
        // The one case left, this key without '#' against one with it, returns -1.
        if (getItemSortKey().charAt(0) == '#' || baseContactsModel.getItemSortKey().charAt(0) != '#') {
            return getItemSortKey().compareTo(baseContactsModel.getItemSortKey());
        }
        return -1;
    }
}
