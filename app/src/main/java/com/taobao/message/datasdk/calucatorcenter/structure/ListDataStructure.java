/*
 * Keeps data in a list of SeqData entries sorted by SeqComparator, plus a map from each data item
 * to its entry. Each insert, remove and update is reported as a ResultChange carrying the list
 * position, with type 0, 2 and 1 respectively. Lookups use binary search, so the list must stay in
 * SeqComparator order. insert puts each entry where indexToInsert finds, or, for new data in
 * append mode, at the end or the front. sort reorders a caller's list, either by the data
 * comparator or by the stored entries.
 */
package com.taobao.message.datasdk.calucatorcenter.structure;

import com.taobao.message.datasdk.calucatorcenter.inject.IResultDataInject;
import com.taobao.message.datasdk.calucatorcenter.inject.IUniqueIdInject;
import com.taobao.message.datasdk.calucatorcenter.model.SeqData;
import com.taobao.message.datasdk.facade.model.ExtData;
import com.taobao.message.datasdk.facade.model.ResultChange;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.MonitorErrorParam;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.util.MessageLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListDataStructure<DATA> extends BaseDataStructure<DATA, Integer> {

    private static final String TAG = "ListDataStructure";

    /**
     * This list must stay sorted by SeqComparator, because indexOfData and indexToInsert both
     * binary-search it.
     */
    private List<SeqData<DATA>> mDataList = new ArrayList<>();

    /**
     * Keyed by DATA's equals and hashCode. indexOfData uses the stored entry so that its order
     * number takes part in the comparison.
     */
    private Map<DATA, SeqData> dataSeqDataMap = new HashMap<>();

    /**
     * Incremented on each insert of new data, so the first new item gets order 1. Order 0 is
     * reserved for data that is not new.
     */
    private int orderIndex = 0;

    private SeqComparator seqComparator;

    public ListDataStructure(IUniqueIdInject uniqueIdInject, Comparator comparator, boolean oldToNew, boolean newDataAppend) {
        super(uniqueIdInject, comparator, oldToNew, newDataAppend);
        seqComparator = new SeqComparator(comparator);
    }

    /**
     * Binary-searches with the entry stored for this data, or with a fresh order-0 entry if the
     * data is not in the map. It returns the first index it finds that compares equal, or -1. For
     * example, with append mode on, oldToNew set and orders [1,2,3], searching for order 2 hits
     * mid 1 on the first step and returns 1.
     */
    @Override
    public Integer indexOfData(DATA data) {
        SeqData seqData = dataSeqDataMap.get(data);
        if (seqData == null) {
            seqData = new SeqData(0, data);
        }
        int low = 0;
        int high = mDataList.size() - 1;
        while (low <= high) {
            int mid = (low + high) / 2;
            SeqData midData = mDataList.get(mid);
            int cmp = seqComparator.compare(seqData, midData); //比较大小
            if (cmp < 0) {
                high = mid - 1; // 在左边
            } else if (cmp > 0) {
                low = mid + 1;
            } else {
                return mid;
            }
        }
        return -1;
    }

    /**
     * Compares the old item's index with the slot where an entry with the same order but the new
     * data would be inserted. The list still holds the old entry during that search. A gap of at
     * most one counts as no move: old index 3 against slot 4 gives false, and against slot 6 gives
     * true. If the old item is not found, it logs, reports to the monitor adapter when one is
     * configured, and returns false.
     */
    @Override
    public boolean isMove(DATA oldData, DATA data) {
        int oldPosition = indexOfData(oldData);
        if (oldPosition != -1 && oldPosition < mDataList.size()) {
            SeqData oldSeqData = mDataList.get(oldPosition);
            SeqData newSeqData = new SeqData(oldSeqData.getOrder(), data);
            int newPosition = indexToInsert(newSeqData);
            return Math.abs(oldPosition - newPosition) > 1;
        }
        MessageLog.e(TAG, " isMove error " + oldPosition);
        MonitorErrorParam errorParam = new MonitorErrorParam.Builder(TAG,
                "isMove",
                "-1",
                "oldSeqData is null ").build();
        MonitorProvider monitorProvider = ConfigManager.getInstance().getMonitorAdapter();
        if (monitorProvider != null) {
            monitorProvider.monitorError(errorParam);
        }
        return false;
    }


    /**
     * Returns 0 for an empty list or when the entry sorts at or before the first element. It
     * returns size when the last element sorts at or before the entry. Otherwise it
     * binary-searches, checking mid's neighbour to find the slot between a smaller element and a
     * larger one. For example, inserting 25 into [10,20,30] gives mid 1 (25>20), then mid 2
     * (25<30), and returns 2.
     */
    public Integer indexToInsert(SeqData new_data) {
        int position = 0;
        int num = mDataList.size();
        if (num == 0) //说明当前是空的List
            return 0;

        int cmp = seqComparator.compare(new_data, mDataList.get(0));
        if (cmp <= 0) {
            return 0;
        }
        cmp = seqComparator.compare(mDataList.get(mDataList.size() - 1), new_data);
        if (cmp <= 0) { //说明新数据比最后一个数据还大 所以要加在最后
            return mDataList.size();
        }

        int low = 0;
        int high = mDataList.size() - 1;
        while (low <= high) {
            int mid = (low + high) / 2;
            SeqData midData = mDataList.get(mid);
            cmp = seqComparator.compare(new_data, midData); //比较大小
            if (cmp < 0) {
                mid = mid - 1;
                if (mid < low)
                    return low;
                cmp = seqComparator.compare(new_data, mDataList.get(mid)); //比较新数与在其之前的数的大小
                if (cmp >= 0) {
                    return mid + 1;//equals左小右大 所以在新数前面的数比新数小的话就说明找到了
                }
                high = mid;
            } else if (cmp > 0) {
                mid = mid + 1;
                if (high < mid)
                    return mid;
                cmp = seqComparator.compare(new_data, mDataList.get(mid)); //比较新数与在其之后的数的大小
                if (cmp <= 0) {
                    return mid;
                }
                low = mid;
            } else { //说明相等
                return mid;
            }
        }
        return position;
    }

    @Override
    public List<ResultChange<DATA, Integer>> insert(DATA datacomp, boolean isNew) {
        // New data takes the next order number. Data that is not new keeps order 0 and is placed
        // by the data comparator.
        int order = 0;
        if (isNew) {
            order = ++orderIndex;
        }
        SeqData seqData = new SeqData(order, datacomp);

        int insertIndex;

        // Append mode skips the search. With oldToNew set it adds at the end, otherwise at the
        // front. This matches SeqComparator, which puts higher order numbers last when oldToNew is
        // set and first when it is not.
        if (isNew && newDataAppend) {
            if (oldToNew) {
                insertIndex = mDataList.size();
            } else {
                insertIndex = 0;
            }
        } else {
            insertIndex = indexToInsert(seqData);
        }

        mDataList.add(insertIndex, seqData);

        // This map entry lets later indexOfData calls search with this entry's order number rather
        // than with order 0.
        dataSeqDataMap.put(datacomp, seqData);
        return getResultChanges(0, datacomp, insertIndex);
    }

    @Override
    public List<ResultChange<DATA, Integer>> remove(DATA dataComp) {
        int position = indexOfData(dataComp);
        if (position < 0) {
            return new ArrayList<>();
        }
        SeqData seqData = mDataList.remove(position); //删除list中的这个value
        dataSeqDataMap.remove(seqData.getData());
        if (seqData != null) { //说明移除成功
            return getResultChanges(2, dataComp, position);
        }
        return new ArrayList<>();
    }

    @Override
    public List<ResultChange<DATA, Integer>> update(DATA datacomp, Map<String, ExtData> diffMap) {
        int index = indexOfData(datacomp);
        if (index < 0) {
            return new ArrayList<>();
        }
        SeqData oldSeqData = mDataList.get(index);
        if (oldSeqData != null) {
            SeqData seqData = new SeqData(oldSeqData.getOrder(), datacomp);
            mDataList.set(index, seqData);
            dataSeqDataMap.put((DATA) seqData.getData(), seqData);
            return getResultChanges(1, datacomp, index, diffMap);
        }
        return new ArrayList<>();
    }

    @Override
    public List<DATA> sort(List<DATA> rawList, boolean isSocket) {
        if (isSocket) {
            Collections.sort(rawList, mComparator);
            return rawList;
        }
        List<SeqData<DATA>> tempList = new ArrayList<>();
        for (DATA rawData : rawList) {
            SeqData seqData = dataSeqDataMap.get(rawData);
            if (seqData != null) {
                tempList.add(seqData);
            } else {
                MessageLog.e(TAG, "sort error is null : " + rawData);
            }
        }
        Collections.sort(tempList, seqComparator);

        List<DATA> returnList = new ArrayList<>();
        for (SeqData seqData : tempList) {
            returnList.add((DATA) seqData.getData());
        }
        return returnList;
    }

    @Override
    public List<DATA> getAllData() {
        List<DATA> dataList = new ArrayList<DATA>();
        for (SeqData<DATA> dataSeqData : mDataList) {
            dataList.add(dataSeqData.getData());
        }
        return dataList;
    }

    @Override
    public void removeAll() {
        mDataList.clear();
        dataSeqDataMap.clear();
    }

    @Override
    public int size() {
        return mDataList.size();
    }

    @Override
    public void setResultDataProvider(IResultDataInject resultDataProvider) {
        super.setResultDataProvider(resultDataProvider);
    }

    /**
     * An inner, non-static class because compare reads the outer newDataAppend and oldToNew flags.
     */
    public class SeqComparator implements Comparator<SeqData<DATA>> {

        private Comparator<DATA> dataComparator;

        public SeqComparator(Comparator<DATA> dataComparator) {
            this.dataComparator = dataComparator;
        }

        @Override
        public int compare(SeqData<DATA> leftSeqData, SeqData<DATA> rightSeqData) {
            // Falls back to the data comparator when both entries are old or append mode is off;
            // otherwise compares by order, ascending when oldToNew is set and descending otherwise,
            // matching where insert places new data in append mode.
            if (leftSeqData.getOrder() == 0 && rightSeqData.getOrder() == 0 || !newDataAppend) { //都不是新数据 按你制定的dataComparator比较大小
                return dataComparator.compare(leftSeqData.getData(), rightSeqData.getData());
            }
            // Example: with oldToNew set, left order 3 and right order 5 give -2, so compare
            // returns -1 and left sorts first. With oldToNew clear they give 2, so compare returns
            // 1. Old data with order 0 therefore sorts before all new data when oldToNew is set,
            // and after it when oldToNew is clear.
            int disOrder = oldToNew ? leftSeqData.getOrder() - rightSeqData.getOrder()
                    : rightSeqData.getOrder() - leftSeqData.getOrder();
            if (disOrder > 0) {
                return 1;
            } else if (disOrder < 0) {
                return -1;
            } else {
                return 0;
            }
        }
    }


}
