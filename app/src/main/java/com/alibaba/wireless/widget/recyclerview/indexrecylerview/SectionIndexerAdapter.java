/*
 * An adapter base for the indexed list that fixes the data item count at 0 and makes the
 * indexer-change callback a final no-op.
 */
package com.alibaba.wireless.widget.recyclerview.indexrecylerview;

import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

public abstract class SectionIndexerAdapter<T extends IIndexSectionData>
        extends AliRecyclerAdapter {

    @Override
    public final int getDataItemCount() {
        return 0;
    }

    public final void notifyIndexerDataChanged(ISectionIndexer indexer) {
    }

}
