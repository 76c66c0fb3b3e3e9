/*
 * Items that an indexer can group by the first sort-key character.
 */
package com.alibaba.wireless.im.ui.widget.indexrecylerview;

public interface IIndexSectionData {

    String getItemSortKey();
    void setIsFirstItem(boolean isFirstItem);
    void setSectionIndex(String index);
    String getSectionIndex();

}
