/*
 * Base for list adapters that hold a generic list and report its size through getDataItemCount.
 * Subclasses read rows with getItem. setDataToNotify swaps the list and refreshes, and
 * notifyIndexerDataChanged hands the same list to a section indexer.
 */
package com.alibaba.wireless.wangwang.ui2.stranger;

import android.content.Context;

import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.alibaba.wireless.widget.recyclerview.indexrecylerview.ISectionIndexer;

import java.util.List;

public abstract class BaseRecylerListAdapter<T> extends AliRecyclerAdapter {
    protected Context mContext;
    protected List<T> mContactsData;

    public BaseRecylerListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getDataItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data is set.
        if(mContactsData==null){
            return 0;
        }
        return mContactsData.size();
    }

    public T getItem(int position){
        if (mContactsData == null) {
            return null;
        } else {
            return mContactsData.get(position);
        }
    }

    /**
     * This passes whatever list is held at call time, so call it after setDataToNotify to index
     * the current rows.
     */
    public void notifyIndexerDataChanged(ISectionIndexer sectionIndexer){
        sectionIndexer.notifyDataChanged(mContactsData);

    }


    public void setDataToNotify(List<T> dataSource) {
        // The list is kept by reference, so later changes to it appear on the next refresh.
        mContactsData = dataSource;
        notifyDataSetChanged();
    }

}
