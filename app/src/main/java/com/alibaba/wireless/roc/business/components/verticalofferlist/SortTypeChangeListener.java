/*
 * Callback that receives the newly chosen integer sort type code.
 */
package com.alibaba.wireless.roc.business.components.verticalofferlist;

public interface SortTypeChangeListener {

    void onSortTypeChange(int sortType);
}
