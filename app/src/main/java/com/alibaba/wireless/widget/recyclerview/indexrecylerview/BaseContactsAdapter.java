/*
 * Base adapter for index-sectioned contact lists: it reports a list of IIndexSectionData items to
 * AliRecyclerAdapter as the item count and by position, and can push that list to an
 * ISectionIndexer so the indexer's sections follow the data. Subclasses own mContactsData; nothing
 * in this class assigns it.
 */
package com.alibaba.wireless.widget.recyclerview.indexrecylerview;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.util.List;

public abstract class BaseContactsAdapter<T extends IIndexSectionData> extends AliRecyclerAdapter {
    private static transient ISurgeon $surgeonFlag;

    protected List<T> mContactsData;

    protected Context mContext;

    public BaseContactsAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getDataItemCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // A list that has not been set counts as empty instead of failing.
        return mContactsData == null ? 0 : mContactsData.size();
    }

    public T getItem(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (T) surgeon.surgeon$dispatch("2", new Object[]{this, position});
        }
        // A null list gives null; otherwise List.get applies, so an out-of-range position throws.
        return mContactsData == null ? null : mContactsData.get(position);
    }

    public void notifyIndexerDataChanged(ISectionIndexer indexer) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, indexer});
            return;
        }
        // Does nothing when either the indexer or the list is missing, so a call before data
        // arrives has no effect.
        if (indexer != null && mContactsData != null) {
            indexer.notifyDataChanged(mContactsData);
        }
    }

}
