/*
 * A SectionIndexer that can rebuild its positions when the list data changes.
 */
package com.alibaba.wireless.im.ui.widget.indexrecylerview;

import android.widget.SectionIndexer;

import java.util.List;

public interface ISectionIndexer<T extends IIndexSectionData> extends SectionIndexer {
    void notifyDataChanged(List<T> contacts);
}
