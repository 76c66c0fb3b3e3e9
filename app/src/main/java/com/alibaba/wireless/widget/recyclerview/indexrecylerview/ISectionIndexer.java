/*
 * Android SectionIndexer that is also given the current list of section-aware items through
 * notifyDataChanged.
 */
package com.alibaba.wireless.widget.recyclerview.indexrecylerview;

import android.widget.SectionIndexer;

import java.util.List;

public interface ISectionIndexer<T extends IIndexSectionData> extends SectionIndexer {
    void notifyDataChanged(List<T> data);
}
