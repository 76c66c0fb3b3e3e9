/*
 * Base for data structures that keep ordered data. It stores the unique-id inject, the comparator
 * and two ordering flags for subclasses to use. It turns raw data into ResultData through the
 * result-data inject and wraps that, with a change type, an index and an optional diff, into
 * ResultChange objects. setResultDataProvider must be called before any result is built, because
 * getResultData calls the provider directly.
 */
package com.taobao.message.datasdk.calucatorcenter.structure;

import com.taobao.message.datasdk.calucatorcenter.inject.IResultDataInject;
import com.taobao.message.datasdk.calucatorcenter.inject.IUniqueIdInject;
import com.taobao.message.datasdk.facade.model.ExtData;
import com.taobao.message.datasdk.facade.model.ResultChange;
import com.taobao.message.datasdk.facade.model.ResultData;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public abstract class BaseDataStructure<DATA, INDEX> implements IDataStructure<DATA, INDEX> {

    protected IResultDataInject<DATA> mResultDataProvider;

    protected IUniqueIdInject<DATA> mIUniqueIdProvider;

    protected Comparator<DATA> mComparator;

    /**
     * When set, ListDataStructure places appended new data at the end and orders new entries by
     * ascending order number. When clear, it places them at the front and orders them descending.
     */
    protected boolean oldToNew;

    /**
     * When set, ListDataStructure appends new data without searching, and SeqComparator orders
     * entries by their order numbers.
     */
    protected boolean newDataAppend;

    public BaseDataStructure(IUniqueIdInject uniqueIdInject, Comparator comparator, boolean oldToNew, boolean newDataAppend) {
        mIUniqueIdProvider = uniqueIdInject;
        mComparator = comparator;
        this.oldToNew = oldToNew;
        this.newDataAppend = newDataAppend;
    }

    public void setResultDataProvider(IResultDataInject resultDataProvider) {
        mResultDataProvider = resultDataProvider;
    }

    @Override
    public ResultData<DATA> getResultData(DATA data) {
        return mResultDataProvider.getResultData(data);
    }

    public Comparator getComparator() {
        return mComparator;
    }

    /**
     * Arrays.asList gives a fixed-size list with one element. Callers can replace that element but
     * cannot add or remove elements.
     */
    protected List<ResultChange<DATA, INDEX>> getResultChanges(int changeType, DATA data, INDEX index) {
        return Arrays.asList(
                new ResultChange<>(changeType, getResultData(data), index)
        );
    }

    protected List<ResultChange<DATA, INDEX>> getResultChanges(int changeType, DATA data, INDEX index, Map<String, ExtData> diff) {
        return Arrays.asList(
                getResultChange(changeType, data, index, diff)
        );
    }

    protected ResultChange<DATA, INDEX> getResultChange(int changeType, DATA data, INDEX index, Map<String, ExtData> diff) {
        return new ResultChange<>(changeType, getResultData(data), index, diff);
    }
}
