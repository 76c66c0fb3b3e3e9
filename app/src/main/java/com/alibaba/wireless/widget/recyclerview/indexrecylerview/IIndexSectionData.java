package com.alibaba.wireless.widget.recyclerview.indexrecylerview;

/**
 * An item shown in an indexed list, grouped by the first character of its sort key.
 */
public interface IIndexSectionData {
    String getItemSortKey();

    void setSectionIndex(String text);

    /**
     * The first item of each section should display the section index.
     */
    void setIsFirstItem(boolean isFirstItem);

    String getSectionIndex();
}
