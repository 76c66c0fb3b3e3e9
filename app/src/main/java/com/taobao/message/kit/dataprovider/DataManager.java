/*
 * Keeps an observable list ordered by the comparator next to a map from each item's unique id to
 * that item, so lookups by id are direct while the list stays sorted. In the default direction the
 * list ascends, with the newest item at the end; after reverse(true) on an empty list it descends,
 * with the newest item at index 0. The FetchType decides which end addData scans from:
 * FetchTypeNew items are placed by scanning from the newest end, all others from the oldest end.
 * Ids already present go through the replace policy, and each insert or update path rewrites the
 * map entry through putIndexMap.
 */
package com.taobao.message.kit.dataprovider;

import androidx.databinding.ObservableList;

import com.taobao.message.container.common.custom.appfrm.ObservableExArrayList;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataManager<K, T> {
    private static final String TAG = "DataManager";
    /**
     * Policies for addData when the id is already stored; mReplaceFlag starts at 0, so
     * remove-and-add is the default.
     */
    public static final int REPLACE_FLAG_REMOVE_AND_ADD = 0;
    public static final int REPLACE_FLAG_DISCARD = 1;
    public static final int REPLACE_FLAG_UPDATE = 2;
    public static final int APPEND_NEW_MODE_STRICE = 0; //默认
    public static final int APPEND_NEW_MODE_ENDIAN = 1; //新数据直接添加到list的末尾,不做排序比较
    /**
     * Listeners registered on this list are notified of each add, remove and set made here.
     */
    private ObservableList<T> mDataList;
    /**
     * Maps each id to the item instance held in the list; removeData and updateData find list
     * positions from it with indexOf.
     */
    private Map<K, T> mId2ItemMap;

    private boolean mReverseFlag; // 是否反向存储数据
    private int mReplaceFlag;
    private int mAppendNewDataMode;

    private UniqueIdProvider<K, T> mIdProvider;
    private Comparator<T> mComparator;

    public DataManager(UniqueIdProvider<K, T> idProvider, Comparator<T> comparator) {
        mDataList = new ObservableExArrayList<>();
        mId2ItemMap = new HashMap<>(16);
        mReverseFlag = false;
        mAppendNewDataMode = APPEND_NEW_MODE_STRICE;

        mIdProvider = idProvider;
        mComparator = comparator;
    }

    /**
     * Ascending storage. For FetchTypeNew it walks back from the end to the first element that
     * sorts strictly before the item and inserts just after it, e.g. [1,3,5] with 4 stops at 3
     * (index 1) and inserts at 2. In APPEND_NEW_MODE_ENDIAN the loop breaks at once with
     * checkIndex at size-1, so the item is appended. Other fetch types walk forward to the first
     * element that sorts strictly after the item, so [1,3,5] with 3 becomes [1,3,3,5].
     */
    private void addDataImpl(T item, FetchType fetchType) {
        int checkIndex;
        if (FetchType.FetchTypeNew.equals(fetchType)) {
            for (checkIndex = mDataList.size() - 1; checkIndex >= 0; checkIndex--) {
                if (mAppendNewDataMode == APPEND_NEW_MODE_ENDIAN) {
                    break;
                }
                int compare = mComparator.compare(mDataList.get(checkIndex), item);
                if (compare < 0) {
                    break;
                }
            }
            putIndexMap(item);
            // checkIndex is -1 when every element sorts at or after the item, giving index 0; when
            // the scan stopped on the last element, add(item) appends.
            if(!mDataList.isEmpty() && checkIndex + 1 < mDataList.size()) {
                mDataList.add(checkIndex + 1, item);
            }else{
                mDataList.add(item);
            }
        } else {
            for (checkIndex = 0; checkIndex < mDataList.size(); checkIndex++) {
                if (mComparator.compare(mDataList.get(checkIndex), item) > 0) {
                    break;
                }
            }

            putIndexMap(item);
            if (mDataList.isEmpty()) {
                mDataList.add(item);
            } else {
                // If no element sorts after the item, checkIndex equals size and this also
                // appends.
                mDataList.add(checkIndex, item);
            }
        }
    }

    /**
     * Mirror of addDataImpl for descending storage. For FetchTypeNew it walks from index 0 to the
     * first element that sorts strictly before the item and inserts there, so [5,3,1] with 4
     * becomes [5,4,3,1]; in APPEND_NEW_MODE_ENDIAN the loop stops at index 0, so the item goes to
     * the front, the newest end. Other fetch types walk back from the end to the first element
     * that sorts strictly after the item and insert just after it.
     */
    private void addDataReverseImpl(T item, FetchType fetchType) {
        int checkIndex;
        if (FetchType.FetchTypeNew.equals(fetchType)) {
            for (checkIndex = 0; checkIndex < mDataList.size(); checkIndex++) {
                if (mAppendNewDataMode == APPEND_NEW_MODE_ENDIAN) {
                    break;
                }
                int compare = mComparator.compare(mDataList.get(checkIndex), item);
                if (compare < 0) {
                    break;
                }
            }

            putIndexMap(item);

            if (mDataList.isEmpty()) {
                mDataList.add(item);
            } else {
                mDataList.add(checkIndex, item);
            }
        } else {
            for (checkIndex = mDataList.size() - 1; checkIndex >= 0; checkIndex--) {
                if (mComparator.compare(mDataList.get(checkIndex), item) > 0) {
                    break;
                }
            }

            putIndexMap(item);
            if(!mDataList.isEmpty() && checkIndex + 1 < mDataList.size()) {
                mDataList.add(checkIndex + 1, item);
            }else{
                mDataList.add(item);
            }
        }
    }

    /**
     * Scans from the end and returns the first item the checker accepts, or the last item when the
     * checker is null; returns null when nothing matches or the list is empty.
     */
    private T getLastData(ItemChecker itemChecker) {
        for (int i = mDataList.size() - 1; i >= 0; i--) {
            T item = mDataList.get(i);
            if(itemChecker == null){
                return item;
            }else if(itemChecker.check(item)){
                return item;
            }
        }

        return null;
    }

    /**
     * Same as getLastData, but scans from index 0.
     */
    private T getTopData(ItemChecker itemChecker) {
        for (int i = 0; i < mDataList.size(); i++) {
            T item = mDataList.get(i);
            if(itemChecker == null){
                return item;
            }else if(itemChecker.check(item)){
                return item;
            }
        }

        return null;
    }

    /**
     * Null items are ignored. Removing before put makes the map keep the new item's key object,
     * since HashMap.put on an existing key keeps the old key.
     */
    private void putIndexMap(T item) {
        if (item == null) {
            return;
        }
        mId2ItemMap.remove(mIdProvider.getUniqueId(item));
        mId2ItemMap.put(mIdProvider.getUniqueId(item), item);
    }

    /**
     * Adds items one at a time; true if any single add succeeded, false for null or empty input.
     */
    public boolean addData(List<T> items, FetchType fetchType){
        if(items == null || items.size() == 0){
            return false;
        }
        boolean isSuc = false;
        for(T t : items){
            isSuc |= addData(t, fetchType);
        }
        return isSuc;
    }

    /**
     * Skips comparator ordering and the replace policy; index may equal size to append, and any
     * index outside 0..size returns false. The map entry for the id is replaced with this item.
     */
    public boolean addDataByIndex(T item,int index) {
        if (index < 0 || index > mDataList.size()) {
            return false;
        }

        putIndexMap(item);

        mDataList.add(index, item);

        return true;
    }

    public boolean clearData() {
        if (mDataList != null) {
            mDataList.clear();
        }
        if (mId2ItemMap != null) {
            mId2ItemMap.clear();
        }
        return true;
    }

    public T getNewData(){
       return getNewData(null);
    }

    /**
     * The newest item sits at index 0 when reversed and at the end otherwise; getOldData reads the
     * opposite end.
     */
    public T getNewData(ItemChecker itemChecker) {
        if (mReverseFlag) {
            return getTopData(itemChecker);
        } else {
            return getLastData(itemChecker);
        }
    }

    public T getOldData() {
        return getOldData(null);
    }

    public T getOldData(ItemChecker itemChecker) {
        if (mReverseFlag) {
            return getLastData(itemChecker);
        } else {
            return getTopData(itemChecker);
        }
    }

    /**
     * For a known id under REPLACE_FLAG_REMOVE_AND_ADD, the item is updated in place if the list
     * holds one element or index 0 has the same id; otherwise it is removed and reinserted at its
     * sorted position. REPLACE_FLAG_DISCARD returns false, and any other flag updates in place
     * without moving the item.
     */
    public boolean addData(T item, FetchType fetchType) {
        if(MessageLog.isDebug()) {
            MessageLog.d(TAG, "addData(" + item + ")");
        }
        if (item == null) {
            return false;
        }
        if (mId2ItemMap.containsKey(mIdProvider.getUniqueId(item))) {
            if (Env.isDebug()) {
                int compare = mComparator.compare(mId2ItemMap.get(mIdProvider.getUniqueId(item)), item);
            }
            if(REPLACE_FLAG_REMOVE_AND_ADD == mReplaceFlag){
                if(mDataList.size() == 1){
                    if(MessageLog.isDebug()){
                        MessageLog.d(TAG,"mDataList.size() == 1, begin updateData");
                    }
                    return updateData(item);
                }
                if(mIdProvider.getUniqueId(item).equals(mIdProvider.getUniqueId(mDataList.get(0)))){
                    if(MessageLog.isDebug()){
                        MessageLog.d(TAG,"item is the first of list, just updateData");
                    }
                    return updateData(item);
                }
                if(MessageLog.isDebug()){
                    MessageLog.d(TAG,"begin remove itemCode " + mIdProvider.getUniqueId(item));
                }
                // Execution falls through to the insertion below, so the item lands where the
                // comparator now places it.
                removeData(mIdProvider.getUniqueId(item));
            }else if(REPLACE_FLAG_DISCARD != mReplaceFlag){
                return updateData(item);
            }else{
                return false;
            }
        }

        if(MessageLog.isDebug()) {
            MessageLog.d(TAG,"begin addDataImpl(" + item + ")");
        }

        if (mReverseFlag) {
            addDataReverseImpl(item, fetchType);
        } else {
            addDataImpl(item, fetchType);
        }

        if (Env.isDebug()) {
            for (int i = 0; i < mDataList.size() - 1; i++) {
                T item1 = mDataList.get(i);
                T item2 = mDataList.get(i + 1);
                int compare = mComparator.compare(item1, item2);
            }
        }

        return true;
    }

    /**
     * Returns the removed item's former index, or -1 if the id is unknown or its mapped item is
     * not found in the list by equals; in that case the map entry stays.
     */
    public int removeData(K itemCode) {
        if (!mId2ItemMap.containsKey(itemCode)) {
            return -1;
        }

        T item = mId2ItemMap.get(itemCode);
        int index = mDataList.indexOf(item);
        if (index == -1) {
            return -1;
        } else {
            mDataList.remove(index);
            mId2ItemMap.remove(itemCode);
        }

        return index;
    }

    /**
     * True if at least one id was removed.
     */
    public boolean removeData(List<K> itemCodes) {
        boolean isSuc = false;
        for(K itemCode : itemCodes){
            isSuc |= removeData(itemCode) >= 0;
        }
        return isSuc;
    }

    /**
     * Out-of-range indexes are ignored; the id is read before removal so both structures drop the
     * item.
     */
    public void removeDataByIndex(int index) {
        if (index >= 0 && index < mDataList.size()) {
            T item = mDataList.get(index);
            K uniqueId  = mIdProvider.getUniqueId(item);
            mId2ItemMap.remove(uniqueId);
            mDataList.remove(index);
        }
    }

    /**
     * Expects a REPLACE_FLAG_ constant; any value other than 0 or 1 acts like REPLACE_FLAG_UPDATE
     * in addData.
     */
    public void replaceFlag(int replaceFlag) {
        mReplaceFlag = replaceFlag;
    }

    /**
     * Stored items follow the current direction, so the direction may change only while the list
     * is empty; call this before adding data.
     */
    public void reverse(boolean reverse) {
        if (!mDataList.isEmpty()) {//如果list不为空的情况,直接抛出异常
            throw new RuntimeException("Stub!");
        }

        mReverseFlag = reverse;
    }

    /**
     * Only affects addData with FetchTypeNew; updateDataStrict always places items by the
     * comparator.
     */
    public void setAppendNewMode(int mode) {
        mAppendNewDataMode = mode;
    }

    /**
     * True if any item was found and updated; null or empty input gives false.
     */
    public boolean updateData(List<T> items) {
        if(items == null || items.size() == 0){
            return false;
        }
        boolean isSuc = false;
        for(T item : items){
            isSuc |= updateData(item);
        }
        return isSuc;
    }

    /**
     * Replaces the stored item at its current index, so its position stays the same even if its
     * sort key changed; false if the id is unknown or the stored item is not found in the list.
     */
    public boolean updateData(T item) {
        if (!mId2ItemMap.containsKey(mIdProvider.getUniqueId(item))) {
            return false;
        }

        T existingItem = mId2ItemMap.get(mIdProvider.getUniqueId(item));
        int index = mDataList.indexOf(existingItem);
        if (-1 == index) {
            return false;
        }
        mDataList.set(index, item);
        putIndexMap(item);
        return true;
    }

    /**
     * Like updateData, but each known item is removed and reinserted at its sorted position, so a
     * changed sort key moves it. Unknown ids are skipped. The reinsertion follows the current
     * storage direction.
     */
    public void updateDataStrict(List<T> items, FetchType fetchType){
        if(items == null || items.size() == 0){
            return ;
        }
        for(T item : items) {
            if (!mId2ItemMap.containsKey(mIdProvider.getUniqueId(item))) {
                continue;
            }
            // The map entry is dropped here and put back by putIndexMap after reinsertion.
            T existingItem = mId2ItemMap.remove(mIdProvider.getUniqueId(item));

            if(existingItem != null){//从list里面移除
                mDataList.remove(existingItem);

                //重新加入到list里面
                if (mReverseFlag) {
                    // Uses the addDataReverseImpl rule with no ENDIAN shortcut; if no element
                    // sorts before the item, checkIndex ends at size and the item is appended.
                    int checkIndex;
                    if (FetchType.FetchTypeNew.equals(fetchType)) {
                        for (checkIndex = 0; checkIndex < mDataList.size(); checkIndex++) {
                            if (mComparator.compare(mDataList.get(checkIndex), item) < 0) {
                                break;
                            }
                        }
                        mDataList.add(checkIndex, item);
                    } else {
                        // A checkIndex of -1, reached when every element sorts at or before the
                        // item, puts it at index 0.
                        for (checkIndex = mDataList.size() - 1; checkIndex >= 0; checkIndex--) {
                            if (mComparator.compare(mDataList.get(checkIndex), item) > 0) {
                                break;
                            }
                        }
                        mDataList.add(checkIndex + 1, item);
                    }
                } else if (FetchType.FetchTypeNew.equals(fetchType)) {
                    int checkIndex;
                    for (checkIndex = mDataList.size() - 1; checkIndex >= 0; checkIndex--) {
                        int compare = mComparator.compare(mDataList.get(checkIndex), item);
                        if (compare < 0) {
                            break;
                        }
                    }
                    if(!mDataList.isEmpty() && checkIndex + 1 < mDataList.size()) {
                        mDataList.add(checkIndex + 1, item);
                    }else{
                        mDataList.add(item);
                    }
                } else {
                    int checkIndex;
                    for (checkIndex = 0; checkIndex < mDataList.size(); checkIndex++) {
                        if (mComparator.compare(mDataList.get(checkIndex), item) > 0) {
                            break;
                        }
                    }
                    if (mDataList.isEmpty()) {
                        mDataList.add(item);
                    } else {
                        mDataList.add(checkIndex, item);
                    }
                }
                putIndexMap(item);
            }
        }
    }

    public T getDataById(K itemCode){
        return mId2ItemMap.get(itemCode);
    }

    public int getDataCount(){
        return mDataList.size();
    }

    /**
     * Returns the live list, not a copy; direct edits to it do not update mId2ItemMap.
     */
    public ObservableList<T> getDataList(){
        return mDataList;
    }

    /**
     * Also returns the live map.
     */
    public Map<K, T> getId2ItemMap(){
        return mId2ItemMap;
    }

}
