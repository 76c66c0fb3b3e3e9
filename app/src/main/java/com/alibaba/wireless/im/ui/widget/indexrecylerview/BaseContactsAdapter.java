/*
 * Base for adapters of index-sectioned contact lists, holding the items in mContactsData and
 * letting a section indexer be refreshed from them.
 */
package com.alibaba.wireless.im.ui.widget.indexrecylerview;

import android.content.Context;

import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.util.List;

/**
 * 基础索引适配器
 */
public abstract class BaseContactsAdapter<T extends IIndexSectionData> extends AliRecyclerAdapter {

    protected Context mContext;
    protected List<T> mContactsData;

    public BaseContactsAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getDataItemCount() {
        // Nothing here assigns mContactsData, so until a subclass does, the list counts as empty.
        if (mContactsData == null) {
            return 0;
        }

        return mContactsData.size();
    }

    /**
     * 获取索引数据 item
     */
    public T getItem(int position) {
        if (mContactsData == null) {
            return null;
        }

        // Once data is set, a position outside 0 to size minus one throws from List.get.
        return mContactsData.get(position);
    }

    /**
     * 数据改变时通知索引进行数据更新
     */
    public void notifyIndexerDataChanged(ISectionIndexer sectionIndexer) {
        if (sectionIndexer == null || mContactsData == null) {
            return;
        }

        sectionIndexer.notifyDataChanged(mContactsData);
    }

}
