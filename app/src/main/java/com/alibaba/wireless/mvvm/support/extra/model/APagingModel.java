/*
 * Base for paged models: keeps a list of items beside the single Data object inherited from AModel
 * and leaves fetching, turning a response into items, and merging a response by mode to
 * subclasses. The inherited no-argument load is final and always calls the mode-aware load in
 * reset mode with null url and query. clear() drops both the data and the items together.
 */
package com.alibaba.wireless.mvvm.support.extra.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;

import java.util.ArrayList;
import java.util.List;

/**
 * 翻页Model基类
 *
 */
public abstract class APagingModel<Data, Item> extends AModel<Data> {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Final and never replaced, so getItems hands out the live list, and clear() empties that same
     * list in place.
     */
    private final List<Item> mItems = new ArrayList<Item>();

    public List<Item> getItems() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (List<Item>) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return mItems;
    }

    /**
     * 将数据清空
     */
    public void clear() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        setData(null);
        mItems.clear();
    }

    @Override
    public final Data asyncLoadData() throws MVVMException {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (Data) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return asyncLoadData(APagingVM.Mode.reset, null, null);
    }

    public abstract Data asyncLoadData(APagingVM.Mode mode, String url, String queryStr) throws MVVMException;

    public abstract List<Item> data2list(Data data);

    public abstract void mergeData(APagingVM.Mode mode, Data data);
}
