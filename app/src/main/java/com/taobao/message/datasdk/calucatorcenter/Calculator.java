/*
 * Keeps a list of main items, plus caches of sub items keyed by biz key, and turns batches of main
 * and sub changes into result changes for an observer. The public cal methods queue doCal on one
 * scheduler. doCal first caches the sub changes and maps each one onto the main items it pairs
 * with. It then applies the main changes, merged by group when a merge inject is set, to the data
 * structure in sorted order. Finally it sends a full snapshot and the change list to the observer.
 * Four maps link main ids and sub ids in both directions, and clear empties them along with the
 * data structure and the cursors.
 */
package com.taobao.message.datasdk.calucatorcenter;

import com.taobao.message.datasdk.calucatorcenter.inject.BigCursor;
import com.taobao.message.datasdk.calucatorcenter.inject.Direction;
import com.taobao.message.datasdk.calucatorcenter.inject.IDataMergeInject;
import com.taobao.message.datasdk.calucatorcenter.inject.IPairInject;
import com.taobao.message.datasdk.calucatorcenter.inject.IResultDataInject;
import com.taobao.message.datasdk.calucatorcenter.inject.IUniqueIdInject;
import com.taobao.message.datasdk.calucatorcenter.model.CalculatorResultInfo;
import com.taobao.message.datasdk.calucatorcenter.model.DataChange;
import com.taobao.message.datasdk.calucatorcenter.model.HasMore;
import com.taobao.message.datasdk.calucatorcenter.model.InternalChange;
import com.taobao.message.datasdk.calucatorcenter.observer.IDataObserver;
import com.taobao.message.datasdk.calucatorcenter.structure.BaseDataStructure;
import com.taobao.message.datasdk.facade.model.ExtData;
import com.taobao.message.datasdk.facade.model.Reason;
import com.taobao.message.datasdk.facade.model.ResultChange;
import com.taobao.message.datasdk.facade.model.ResultChangeInfo;
import com.taobao.message.datasdk.facade.model.ResultData;
import com.taobao.message.kit.core.Scheduler;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.TextUtils;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as the result provider of its data structure: the constructor registers it, so the
 * structure can build ResultData through getResultData, which joins a main item with its cached
 * sub items.
 */
public class Calculator<DATA, INDEX, CURSOR> implements IResultDataInject<DATA> {

    private static final String TAG = "Calculator";

    /**
     * cache of main data <id,data>
     */
    protected Map<String, DATA> idToMainDataMapMap = new HashMap<>(20);

    /**
     * <subKey,<subId,subData>>
     */
    private Map<String, Map<String, Object>> subDataMap = new HashMap<>(20);
    /**
     * mainIdToSubIdMap <mainId,<subKey,subId>>
     */
    private Map<String, Map<String, String>> mainIdToSubIdMap = new HashMap<>(20);
    /**
     * <subKey,< subId,mainIds>>
     */
    private Map<String, Map<String, List<String>>> subKeyAndIdToMainIdsMap =
        new HashMap<>(10);

    /**
     * Group id to the stored main items with that group id. It is filled only while a merge inject
     * is set, and handed to mergeData as the existing members of the group.
     */
    protected Map<String, List<DATA>> groupMainDataMap = new HashMap<>(1);


    /**
     * Cursor name to a pair of older and newer cursors. It is read and written only in
     * synchronized methods, because cursors may be set from other threads than the scheduler.
     */
    private Map<String, BigCursor<INDEX, CURSOR>> bigCursorMap = new HashMap<>(1);
    private BaseDataStructure<DATA, INDEX> dataStructure;
    private IDataObserver dataObserver;
    /**
     * main data mergeInject
     */
    private IDataMergeInject<DATA> dataMergeInject;
    /**
     * Decides whether a sub item belongs to a main item for a biz key; pair relies on it.
     */
    private IPairInject<DATA> pairInject;
    /**
     * Gives the id that keys idToMainDataMapMap and mainIdToSubIdMap, so main changes must carry
     * data ids built the same way.
     */
    private IUniqueIdInject<DATA> uniqueIdInject;

    /**
     * Every doCal and destroy runs through this scheduler, so calculations and teardown happen one
     * after another.
     */
    private Scheduler singleScheduler;

    /**
     * The merge inject and the observer start as null and are set later through the protected
     * setters. Until then merging is skipped and no report is sent.
     */
    public Calculator(BaseDataStructure baseDataStructure, IPairInject pairInject, IUniqueIdInject uniqueIdInject,
                      Scheduler calculatorScheduler) {
        this.dataStructure = baseDataStructure;
        this.pairInject = pairInject;
        this.uniqueIdInject = uniqueIdInject;
        this.singleScheduler = calculatorScheduler;
        this.dataStructure.setResultDataProvider(this);
    }

    /**
     * Main-only batch: an empty biz map, no sub reason and no callback. dataChanges must not be
     * null, because doCal reads its size.
     */
    public void calMainChanges(final String mainKey, final Reason reason,
                               final List<DataChange> dataChanges) {
        singleScheduler.run(new BaseRunnable() {
            @Override
            public void execute() {
                doCal(mainKey, reason, dataChanges, null, new HashMap<String, List<DataChange>>(), null);
            }
        });
    }

    /**
     * Sub-only batch under one biz key. mainKey and the main reason are null, and the main list is
     * empty, so sub changes are matched through the stored links or, for type 99, against every
     * stored item.
     */
    public void calSubChanges(final String bizKey,
                              final Reason reason, final List<DataChange> dataChanges) {
        singleScheduler.run(new BaseRunnable() {
            @Override
            public void execute() {
                doCal(null, null, new ArrayList<DataChange>(), reason, Collections.singletonMap(bizKey, dataChanges), null);
            }
        });
    }

    /**
     * Main and sub changes are handled in one pass, so sub changes can pair with main items of the
     * same batch. mainChanges and bizMap must not be null.
     */
    public void calChange(final String mainKey,
                          final Reason mainReason,
                          final List<DataChange> mainChanges,
                          final Map<String, List<DataChange>> bizMap,
                          final Reason subReason,
                          final DataCallback<CalculatorResultInfo> dataCallback) {
        singleScheduler.run(new BaseRunnable() {
            @Override
            public void execute() {
                doCal(mainKey, mainReason, mainChanges, subReason, bizMap, dataCallback);
            }
        });
    }

    public synchronized BigCursor getCursor(String name) {
        return bigCursorMap.get(name);
    }

    /**
     * Creates the cursor entry on first use. Direction.Newer sets the newer side; any other value,
     * null included, sets the older side.
     */
    public synchronized void setCursor(String name, CURSOR cursor, Boolean hasMore, Direction direction) {
        BigCursor bigCursor = bigCursorMap.get(name);
        if (bigCursor == null) {
            bigCursor = new BigCursor();
            bigCursorMap.put(name, bigCursor);
        }
        if (direction == Direction.Newer) {
            bigCursor.newCursor = cursor;
            bigCursor.newHasMore = hasMore;
        } else {
            bigCursor.oldCursor = cursor;
            bigCursor.oldHasMore = hasMore;
        }
        bigCursorMap.put(name, bigCursor);
    }

    protected void setDataObserver(IDataObserver dataObserver) {
        this.dataObserver = dataObserver;
    }

    protected void setDataMergeInject(IDataMergeInject dataMergeInject) {
        this.dataMergeInject = dataMergeInject;
    }

    /**
     * Returns a copy of the structure's list, read directly without going through the scheduler.
     */
    public List<DATA> getAllData() {
        return new ArrayList<>(dataStructure.getAllData());
    }

    public void destroy() {
        // Queued, so calculations already waiting run before the caches are emptied. Once the
        // observer is null, report skips every later calculation.
        singleScheduler.run(new BaseRunnable() {
            @Override
            public void execute() {
                Calculator.this.clear();
                dataObserver = null;
            }
        });
    }

    /**
     * @return <bizKey,data>
     */
    public Map<String, Object> getSubDataMap(String mainId) {
        // Returns biz key to cached sub item for every link of this main id. The result is empty
        // when the id has no links, and a value is null when its sub id is no longer cached.
        Map<String, String> values = mainIdToSubIdMap.get(mainId);
        Map<String, Object> returnMap = new HashMap<>();
        if (values != null) {
            for (String subKey : values.keySet()) {
                returnMap.put(subKey, subDataMap.get(subKey).get(values.get(subKey)));
            }
        }
        return returnMap;
    }

    /**
     * Order matters: sub changes are cached and converted first, then any reset and the main
     * changes are applied, then the sub-driven updates, and only then is the snapshot built. A
     * callback, when given, always gets onComplete, and gets onData only when something changed.
     */
    private void doCal(final String mainKey, final Reason mainReason, final List<DataChange> mainChanges,
                       final Reason subReason,
                       final Map<String, List<DataChange>> bizChangeMap, final DataCallback<CalculatorResultInfo> dataCallback) {
        // Nothing to do, so the callback completes with no data and no report is sent.
        if (mainChanges.size() == 0 && bizChangeMap.size() == 0) {
            if (dataCallback != null) {
                dataCallback.onComplete();
            }
            return;
        }
        // Size before the batch; it is compared with the size afterwards to give the net count.
        int newSize = dataStructure.size();
        // Raw main items of this batch. Sub changes are paired against these first, before the
        // stored links are consulted.
        List<DATA> currentDataList = new ArrayList<>();
        for (DataChange dataChange : mainChanges) {
            currentDataList.add((DATA) dataChange.getData());
        }
        List<ResultChange> resultChangeList = new ArrayList<>();
        List<InternalChange> tempForSubList = new ArrayList<>();

        // Main id to biz key to diff. convertToMainChanges fills it for type 1 sub changes, and
        // calMainChange adds it to the update of the same main item.
        Map<String, Map<String, ExtData>> updateMainExtMap = new HashMap<>();
        for (String bizKey : bizChangeMap.keySet()) {
            // Caching comes before conversion, so ResultData built later already holds the new sub
            // values.
            addCacheSubData(bizKey, bizChangeMap.get(bizKey));
            List<InternalChange> internalChangeList = convertToMainChanges(bizKey, bizChangeMap.get(bizKey), currentDataList, updateMainExtMap);
            if (internalChangeList.size() > 0) {
                tempForSubList.addAll(internalChangeList);
            }
        }
        if (mainChanges.size() > 0) {
            // May clear all state on a reset and put the reset result first. It also drops
            // sub-driven updates for main ids that this batch already changes.
            preProcessChanges(mainChanges, resultChangeList, tempForSubList);
            List<ResultChange> mainResultChange = calMainChange(mainChanges, updateMainExtMap);
            if (mainResultChange.size() > 0) {
                resultChangeList.addAll(mainResultChange);
            }
        }

        if (tempForSubList.size() > 0) {
            // Each remaining sub-driven change becomes an update result at the item's current
            // index.
            List<ResultChange> subResultChange = calSubChange(tempForSubList);
            if (subResultChange.size() > 0) {
                resultChangeList.addAll(subResultChange);
            } else {
                removeSubData(bizChangeMap);
            }
        }

        // The changes had no visible effect: the callback completes and the observer is not told.
        if (resultChangeList.size() == 0) {
            if (dataCallback != null) {
                dataCallback.onComplete();
            }
            return;
        }

        // Net change in item count. For example, 10 items before and 13 after give 3 in
        // CalculatorResultInfo.
        int newCount = dataStructure.size();
        List<ResultData<DATA>> newAllResultData = new ArrayList<>();
        // Rebuilds the full snapshot with current sub data; both the callback and the observer
        // receive it.
        for (DATA mainData : dataStructure.getAllData()) {
            newAllResultData.add(getResultData(mainData));
        }
        if (dataCallback != null) {
            dataCallback.onData(new CalculatorResultInfo(newCount - newSize, newAllResultData));
            dataCallback.onComplete();
        }

        report(mainKey, newAllResultData, mainReason, subReason, resultChangeList);
    }

    /**
     * 组合多种原因上报数据。
     */
    private void report(String mainKey, List<ResultData<DATA>> newAllResultData, Reason mainReason, Reason subReason,
                        List<ResultChange> resultChangeList) {
        // Skipped when no observer is set, for example after destroy.
        if (dataObserver != null) {
            // Holds the main reason first and then the sub reason. It is empty when both reasons
            // are null.
            List<Reason> reasons = new ArrayList<>();
            if (mainReason != null) {
                reasons.add(mainReason);
            }
            if (subReason != null) {
                reasons.add(subReason);
            }
            // Combines all cursors into one older flag and one newer flag for the observer.
            HasMore hasMore = calculateHasMore();

            MessageLog.e(TAG, " report|" + (hasMore != null) + "|" + hasMore.isOldHasMore() + "|" + hasMore.isNewHasMore() + "| " + mainKey);

            MessageLog.e(TAG, " report  mainReason " + (mainReason != null ? mainReason.getName() : "") + " subReason " + (subReason != null ? subReason.getName() : ""));

            ResultChangeInfo resultChangeInfo = new ResultChangeInfo(newAllResultData, resultChangeList, reasons, null, hasMore.isOldHasMore(), hasMore.isNewHasMore());
            dataObserver.onDataChange(resultChangeInfo);
        }
    }

    /**
     * ORs the flags of all cursors. For example, cursor A (older true, newer false) and cursor B
     * (older false, newer true) give true for both flags. With no cursors, both flags are false.
     */
    private synchronized HasMore calculateHasMore() {
        boolean oldHasMore = false, newHasMore = false;
        for (String key : bigCursorMap.keySet()) {
            BigCursor bigCursor = bigCursorMap.get(key);
            if (bigCursor == null) {
                continue;
            }
            if (bigCursor.oldHasMore) {
                oldHasMore = true;
            }
            if (bigCursor.newHasMore) {
                newHasMore = true;
            }
        }
        return new HasMore(oldHasMore, newHasMore);
    }

    private List<DataChange> preProcessChanges(List<DataChange> dataChanges,
                                               List<ResultChange> resultChangeList,
                                               List<InternalChange> tempForSubList) {
        List<DataChange> returnList = new ArrayList<>(dataChanges);
        // Stays at -1 when the batch has no reset.
        int resetIndex = -1;
        // type 4 is a reset
        if (dataChanges.size() == 1) {
            if (dataChanges.get(0).getType() == 4) {
                resetIndex = 0;
            }
        } else {
            // The loop runs down to index 0, so the last reset in the list is found.
            for (int i = dataChanges.size() - 1; i >= 0; --i) {
                if (dataChanges.get(i).getType() == 4) {
                    resetIndex = i;
                    break;
                }
            }
        }

        if (resetIndex >= 0) {
            // A reset drops all cached main data, sub data, links, cursors and structure contents
            // before the batch is applied.
            clear();
            returnList.addAll(dataChanges.subList(resetIndex, dataChanges.size() - 1));
            // Type 4 reset result with no data and no index, added ahead of every other result of
            // the batch.
            resultChangeList.add(new ResultChange(4, null, null));
        }

        if (returnList.size() > 1) {
            Set<String> hashSet = new HashSet<>();
            List<DataChange> uniqueList = new ArrayList<>();
            for (DataChange dataChange : returnList) {
                if (hashSet.add(uniqueIdInject.getUniqueId((DATA) dataChange.getData()))) {
                    uniqueList.add(dataChange);
                }
            }
            returnList.removeAll(uniqueList);
        }
        // Works on the caller's list in place, so doCal sees the trimmed sub list.
        removeRepeat(tempForSubList, dataChanges);
        return returnList;
    }


    /**
     * Synchronized because bigCursorMap is shared with the cursor methods, which may run on other
     * threads.
     */
    protected synchronized void clear() {
        subDataMap.clear();
        mainIdToSubIdMap.clear();
        bigCursorMap.clear();
        groupMainDataMap.clear();
        dataStructure.removeAll();
        bigCursorMap.clear();
        subKeyAndIdToMainIdsMap.clear();
    }


    /**
     * Each change is merged first. Type 0 and 1 become an add when the id is unknown. When the id
     * is known they become an update, or a remove plus an add when the structure reports a move.
     * Type 2 removes the stored item. The structure then applies removes, then adds, then updates,
     * and the result changes it returns are collected in that order.
     */
    private List<ResultChange> calMainChange(List<DataChange> changes, Map<String, Map<String, ExtData>> updateExtMap) {
        List<ResultChange> returnChange = new ArrayList<>();
        List<DATA> toAdds = new ArrayList<>();
        List<DATA> toUpdates = new ArrayList<>();
        List<DATA> toRemoves = new ArrayList<>();
        // Keyed by the data object, so adds and updates find their change again through equals and
        // hashCode of DATA.
        Map<DATA, DataChange> dataChangeMap = new HashMap<>();
        for (DataChange change : changes) {
            DataChange realChange = getRealChange(change);
            dataChangeMap.put((DATA) realChange.getData(), realChange);
            boolean needCachSingle = true;
            switch (realChange.getType()) {
                case 0:
                case 1:
                    String uuid = uniqueIdInject.getUniqueId((DATA) realChange.getData());
                    DATA oldData = idToMainDataMapMap.get(uuid);
                    // isMove compares the stored item with the new one. A moved item is removed
                    // and inserted again rather than updated in place.
                    if (oldData != null) {
                        if (dataStructure.isMove(oldData, (DATA) realChange.getData())) {
                            toRemoves.add(oldData);
                            toAdds.add((DATA) realChange.getData());
                        } else {
                            toUpdates.add((DATA) realChange.getData());
                        }
                    } else {
                        toAdds.add((DATA) realChange.getData());
                    }
                    break;
                case 2:
                    DATA removedData = idToMainDataMapMap.get(realChange.getDataId());
                    // A remove for an unknown id is logged, and the caches are left unchanged.
                    if (removedData != null) {
                        toRemoves.add(removedData);
                    } else {
                        needCachSingle = false;
                        MessageLog.e(TAG, " remove error data is not exist in list " + realChange.getDataId());
                    }
                    break;
            }
            // The cache is updated for each change right away, so the next change in the same
            // batch sees it.
            if (needCachSingle) {
                addMainCacheData(realChange);
            }
        }

        if (toRemoves.size() > 0) {
            if (toRemoves.size() > 1) {
                List<DATA> sortList = sortMainChanges(toRemoves, false);
                // Removes walk the sorted list from its end.
                for (int i = sortList.size() - 1; i >= 0; i--) {
                    DATA data = sortList.get(i);
                    returnChange.addAll(dataStructure.remove(data));
                }
            } else {
                returnChange.addAll(dataStructure.remove(toRemoves.get(0)));
            }
        }

        if (toAdds.size() > 0) {
            List<DATA> sortList = toAdds.size() > 1 ? sortMainChanges(toAdds, true) : toAdds;
            for (DATA needAddData : sortList) {
                // The isNewData flag of the merged change is passed to insert.
                returnChange.addAll(dataStructure.insert(needAddData, dataChangeMap.get(needAddData).isNewData()));
            }
        }

        if (toUpdates.size() > 0) {
            List<DATA> sortList = toUpdates.size() > 1 ? sortMainChanges(toUpdates, false) : toUpdates;
            for (DATA data : sortList) {
                DataChange dataChangeAction = dataChangeMap.get(data);
                // Starts from the sub diffs this batch gathered for the item, keyed by biz key,
                // and adds the item's own diff under "main".
                Map<String, ExtData> extMap = updateExtMap.get(dataChangeAction.getDataId());
                if (extMap == null) {
                    extMap = new HashMap<>();
                }
                extMap.put("main", new ExtData(dataChangeAction.getDiff()));
                returnChange.addAll(dataStructure.update(data, extMap));
            }
        }
        return returnChange;
    }

    /**
     * Builds one type 1 result per internal change. Each result holds the item's current index and
     * a fresh ResultData with its sub data.
     */
    private List<ResultChange> calSubChange(List<InternalChange> subDataChanges) {
        List<ResultChange> returnChange = new ArrayList<>();
        for (InternalChange dataChange : subDataChanges) {
            DATA data = (DATA) dataChange.dataChange.getData();
            INDEX index = dataStructure.indexOfData(data);
            ResultData<DATA> resultData = getResultData(data);
            returnChange.add(new ResultChange(1,
                    resultData, index));
        }
        return returnChange;
    }

    /**
     * Merges only when an inject is set and the item has a non-empty group id. The current group
     * members are passed to mergeData, and a null result keeps the original change.
     */
    private DataChange<DATA> merge(DataChange<DATA> mainDataChange, boolean isNewData) {
        if (dataMergeInject != null) {
            String groupId = dataMergeInject.getUniqueGroupId(mainDataChange.getData());
            if (!TextUtils.isEmpty(groupId)) {
                DataChange<DATA> newDataChange = dataMergeInject.mergeData(mainDataChange, isNewData, groupMainDataMap.get(groupId));
                MessageLog.e(TAG, " merge " + groupId + newDataChange);
                if (newDataChange != null) {
                    return newDataChange;
                }
            }
        }
        return mainDataChange;
    }

    /**
     * Convert a biz data change into a main change action.
     *
     * @param changeAction   biz changes
     * @param singleMainData main data of the same calculation
     */
    private List<InternalChange> convertToMainChanges(final String bizKey, final List<DataChange> changeAction,
                                                      List<DATA> singleMainData,
                                                      Map updateMainExtMap) {
        // Stored links for this biz key, sub id to main ids, read once for the whole list.
        List<InternalChange> internalChanges = new ArrayList<>();
        Map<String, List<String>> tempMap = subKeyAndIdToMainIdsMap.get(bizKey);
        for (DataChange dataChangeAction : changeAction) {
            List<DATA> needHandleMainData = singleMainData;
            // When the batch has no main items, a sub change with known links updates each linked
            // main item that is still stored. Otherwise a type 99 change is paired against every
            // stored item, and any other type produces nothing.
            if (needHandleMainData == null || needHandleMainData.isEmpty()) {
                if (tempMap != null && tempMap.containsKey(dataChangeAction.getDataId())) {
                    List<String> mainIds = tempMap.get(dataChangeAction.getDataId());
                    mainIds.size();
                    for (String mainId : mainIds) {
                        DATA needDealData = idToMainDataMapMap.get(mainId);
                        if (needDealData == null) {
                            continue;
                        }
                        internalChanges.add(new InternalChange(bizKey, convertMainUpdateChange(needDealData, dataChangeAction)));
                    }
                    continue;
                } else if (dataChangeAction.getType() == 99) {
                    for (DATA localData : dataStructure.getAllData()) {
                        if (pair(localData, bizKey, dataChangeAction)) {
                            internalChanges.add(new InternalChange(bizKey, convertMainUpdateChange(localData, dataChangeAction)));
                        }
                    }
                    continue;
                }
            }
            // Pairs against this batch's main items only. Any match creates the links, even when
            // that main change is later dropped.
            for (DATA mainData : needHandleMainData) {
                if (pair(mainData, bizKey, dataChangeAction)) {
                    DataChange convertChange = convertMainUpdateChange(mainData, dataChangeAction);
                    internalChanges.add(new InternalChange(bizKey, convertChange));
                    // Only type 1 sub changes leave a diff for the main update.
                    if (dataChangeAction.getType() == 1) {
                        Map<String, ExtData> extDataMap = (Map<String, ExtData>) updateMainExtMap.get(convertChange.getDataId());
                        if (extDataMap == null) {
                            extDataMap = new HashMap<>();
                        }
                        extDataMap.put(bizKey, new ExtData(convertChange.getDiff()));
                        updateMainExtMap.put(convertChange.getDataId(), extDataMap);
                    }
                }
            }
        }
        return internalChanges;
    }

    private DataChange convertMainUpdateChange(DATA mainData, DataChange dataChangeAction) {
        // Type 1 main update that carries the main id and data together with the sub change's
        // diff.
        DataChange<DATA> mainUpdate = new DataChange.Build(1)
                .id(uniqueIdInject.getUniqueId(mainData))
                .data(mainData)
                .diffData(dataChangeAction.getDiff()).build();
        return mainUpdate;
    }

    /**
     * Keeps one cache per biz key. Types 0, 1 and 99 store the data under its id, type 2 removes
     * that id, and type 4 empties the whole key; any other type is ignored.
     */
    private void addCacheSubData(String bizKey, List<DataChange> changeAction) {
        for (DataChange dataChangeAction : changeAction) {
            Map<String, Object> tempMap = subDataMap.get(bizKey);
            if (tempMap == null) {
                tempMap = new HashMap<>();
                subDataMap.put(bizKey, tempMap);
            }
            switch (dataChangeAction.getType()) {
                case 0:
                case 1:
                case 99:
                    tempMap.put(dataChangeAction.getDataId(), dataChangeAction.getData());
                    break;
                case 2:
                    tempMap.remove(dataChangeAction.getDataId());
                    break;
                case 4:
                    tempMap.clear();
                    break;
            }
        }
    }


    /**
     * On a match, both directions are recorded: main id to sub id per biz key, and sub id to main
     * ids. Pairing the same pair again does not add the main id a second time.
     */
    private boolean pair(DATA mainData, String bizKey, DataChange bizData) {
        // mainIdToSubIdMap holds one sub id per biz key, so a new match for the same main item and
        // biz key replaces the earlier sub id.
        if (pairInject.isPair(bizKey, mainData, bizData.getData())) {
            String mainId1 = uniqueIdInject.getUniqueId(mainData);
            Map<String, String> referenceTempMap = mainIdToSubIdMap.get(mainId1);
            if (referenceTempMap == null) {
                referenceTempMap = new HashMap<>();
                mainIdToSubIdMap.put(uniqueIdInject.getUniqueId(mainData), referenceTempMap);
            }
            referenceTempMap.put(bizKey, bizData.getDataId());
            Map<String, List<String>> tempMap1 = subKeyAndIdToMainIdsMap.get(bizKey);
            if (tempMap1 == null) {
                tempMap1 = new HashMap<>();
                subKeyAndIdToMainIdsMap.put(bizKey, tempMap1);
            }
            List<String> mainIds = tempMap1.get(bizData.getDataId());
            if (mainIds == null) {
                mainIds = new ArrayList<>();
                tempMap1.put(bizData.getDataId(), mainIds);
            }
            if (!mainIds.contains(mainId1)) {
                mainIds.add(mainId1);
            }
            return true;
        }
        return false;
    }

    /**
     * Every main change passes through the group merge before it is classified.
     */
    private DataChange getRealChange(DataChange<DATA> dataChangeAction) {
        return merge(dataChangeAction, dataChangeAction.isNewData());
    }

    @Override
    public ResultData<DATA> getResultData(DATA mainData) {
        // Biz key to cached sub item for each link of the main item. A value is null when the sub
        // id has left the cache.
        Map wholeExtData = new HashMap<>();
        Map<String, String> ids = mainIdToSubIdMap.get(uniqueIdInject.getUniqueId(mainData));
        if (ids != null) {
            if (ids.isEmpty()) {
                MessageLog.e(TAG, " getResultData is error :subData null " + mainData);
            }
            for (String key : ids.keySet()) {
                wholeExtData.put(key, subDataMap.get(key).get(ids.get(key)));
            }
        }
        return new ResultData<DATA>(mainData, wholeExtData);
    }

    /**
     * Types 0 and 1 store the latest data and swap it into its group list. An empty group id
     * returns early, after the id map has already been updated. Type 2 drops the item from its
     * group, the id map and its sub links. Type 4 empties the id and group maps.
     */
    private void addMainCacheData(DataChange<DATA> realChange) {
        DATA oldData;
        switch (realChange.getType()) {
            case 0:
            case 1:
                oldData = idToMainDataMapMap.get(uniqueIdInject.getUniqueId(realChange.getData()));
                idToMainDataMapMap.put(uniqueIdInject.getUniqueId(realChange.getData()),
                        realChange.getData());
                if (dataMergeInject != null) {
                    String groupId = dataMergeInject.getUniqueGroupId(realChange.getData());
                    if (TextUtils.isEmpty(groupId)) {
                        return;
                    } else {
                        List<DATA> groupDataList = groupMainDataMap.get(groupId);
                        if (groupDataList == null) {
                            groupDataList = new ArrayList<>();
                            groupMainDataMap.put(groupId, groupDataList);
                        }
                        // The earlier version is found by equals and replaced, so each id stays in
                        // its group list only once.
                        if (oldData != null && groupDataList.size() > 0) {
                            groupDataList.remove(oldData);
                        }
                        groupDataList.add(realChange.getData());
                    }
                }
                break;
            case 2:
                oldData = idToMainDataMapMap.get(realChange.getDataId());
                if (dataMergeInject != null && oldData != null) {
                    String groupId = dataMergeInject.getUniqueGroupId(oldData);
                    if (!TextUtils.isEmpty(groupId)) {
                        // Leaves subKeyAndIdToMainIdsMap as it is; convertToMainChanges skips such
                        // main ids because they are no longer in idToMainDataMapMap.
                        groupMainDataMap.get(groupId).remove(oldData);
                    }
                }
                idToMainDataMapMap.remove(realChange.getDataId());
                mainIdToSubIdMap.remove(realChange.getDataId());
                break;
            case 4:
                idToMainDataMapMap.clear();
                groupMainDataMap.clear();
                break;
        }
    }

    private List<DATA> sortMainChanges(List<DATA> mainChanges, boolean checkNew) {
        // Sort order comes from the structure. checkNew is true only for adds.
        return dataStructure.sort(mainChanges, checkNew);
    }

    /**
     * Drops sub-driven updates for main ids that also appear in the main batch. For example, a
     * main change for id "a" plus a sub update paired with "a" leaves only the main change, and a
     * type 1 sub diff still reaches that main update through the ext map.
     */
    private void removeRepeat(List<InternalChange> internalChangeList, List<DataChange> mainDataChange) {
        Set<String> mainIds = new HashSet<>();
        for (DataChange dataChange : mainDataChange) {
            mainIds.add(dataChange.getDataId());
        }
        List<InternalChange> toRemove = new ArrayList<>();
        for (InternalChange internalChange : internalChangeList) {
            if (mainIds.contains(internalChange.dataChange.getDataId())) {
                toRemove.add(internalChange);
            }
        }
        if (toRemove.size() > 0) {
            internalChangeList.removeAll(toRemove);
        }
    }

    public Scheduler getCalculatorScheduler() {
        return singleScheduler;
    }

    /**
     * 删除数据
     */
    private void removeSubData(Map<String, List<DataChange>> bizActionMap) {
        for (String bizKey : bizActionMap.keySet()) {
            List<DataChange> bizDataChanges = bizActionMap.get(bizKey);
            Map<String, Object> tempCache = subDataMap.get(bizKey);
            if (tempCache == null || tempCache.isEmpty()) {
                continue;
            }
            for (DataChange change : bizDataChanges) {
                if (change.getType() != 4) {
                    tempCache.remove(change.getDataId());
                }
            }
        }
    }
}
