/*
 * Base provider that puts a hook pipeline and a scheduler in front of a DataManager. Incoming
 * lists pass through each registered hook's hookBeforeDataHandle in registration order, with each
 * hook receiving the previous hook's output, before DataManager sorts and stores them; addData
 * then calls hookAfterDataHandle on each hook. mList is the DataManager's own observable list, so
 * its observers see every change made through this provider. Hooks are started and stopped through
 * onStart and onDestroy.
 */
package com.taobao.message.kit.dataprovider;

import androidx.databinding.ObservableList;

import com.taobao.message.kit.core.Scheduler;
import com.taobao.message.kit.core.TimeScheduler;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ListDataProvider<K, T> implements IListDataProvider<K, T> {

    private static final String TAG = "ListDataProvider";
    protected UniqueIdProvider<K, T> mIdProvider;
    protected Comparator<T> mComparator;
    protected String mIdentifier;
    protected String mBizType;
    protected DataManager<K,T> mDataManager;

    /**
     * Copy-on-write, so the loops below iterate a snapshot and a hook may add or remove hooks
     * while it is being called.
     */
    private List<IDataProviderHook> mDataProviderHooks;
    protected EventListener mOutEventListener;
    protected ObservableList<T> mList;
    protected Scheduler mScheduler;

    public ListDataProvider(UniqueIdProvider<K, T> idProvider, Comparator<T> comparator, String identifier, Scheduler scheduler){
        this(idProvider, comparator,identifier, null, scheduler);
    }

    public ListDataProvider(UniqueIdProvider<K, T> idProvider, Comparator<T> comparator, String identifier,String bizType, Scheduler scheduler) {
        mIdProvider = idProvider;
        mBizType = bizType;
        mComparator = comparator;
        mIdentifier = identifier;
        mScheduler = scheduler;
        mDataManager = new DataManager<>(idProvider, comparator);
        mList = mDataManager.getDataList();
        mDataProviderHooks = new CopyOnWriteArrayList<>();
    }

    @Override
    public void addDataProviderHook(IDataProviderHook hook){
        if(!mDataProviderHooks.contains(hook)){
            mDataProviderHooks.add(hook);
            hook.onStart();
        }
    }

    @Override
    public void removeDataProviderHook(IDataProviderHook hook){
        mDataProviderHooks.remove(hook);
    }

    @Override
    public boolean addData(List<T> items, FetchType fetchType) {
        CallContext callContext = CallContext.obtain(mIdentifier);
        for(IDataProviderHook hook : mDataProviderHooks){
            items = hook.hookBeforeDataHandle(items, callContext);
        }
        mDataManager.addData(items, fetchType);
        for(IDataProviderHook hook : mDataProviderHooks){
            hook.hookAfterDataHandle(this);
        }
        return true;
    }

    @Override
    public List<T> getListData() {
        ArrayList<T> arrayList = new ArrayList<>();
        arrayList.addAll(mDataManager.getDataList());
        return arrayList;
    }

    @Override
    public void notifyDataSetChanged(final List<T> needFixData) {
        if(needFixData == null || needFixData.isEmpty()){
            return;
        }
        mScheduler.run(new BaseRunnable() {
            @Override
            public void execute() {
                mDataManager.updateData(needFixData);
                Event event = Event.obtain("event_type_data_update",null,null);
                if(mOutEventListener != null){
                    mOutEventListener.onEvent(event);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        for(IDataProviderHook hook : mDataProviderHooks){
            hook.onStop();
        }
    }

    @Override
    public void onStart() {
        for(IDataProviderHook hook : mDataProviderHooks){
            hook.onStart();
        }
    }

    @Override
    public void removeDataByIndex(List<Integer> indexes) {
        for(Integer index : indexes){
            mDataManager.removeDataByIndex(index);
        }
    }

    @Override
    public boolean removeDataList(List<T> items) {
        List<K> removeIds = new ArrayList<>();
        for(T item : items){
            removeIds.add(mIdProvider.getUniqueId(item));
        }
        return mDataManager.removeData(removeIds);
    }

    @Override
    public boolean updateData(List<T> items) {
        CallContext callContext = CallContext.obtain(mIdentifier);
        for(IDataProviderHook hook : mDataProviderHooks){
            items = hook.hookBeforeDataHandle(items, callContext);
        }
        return mDataManager.updateData(items);
    }

    public Comparator getComparator() {
        return mComparator;
    }

    public T getDataById(K itemCode) {
        return mDataManager.getDataById(itemCode);
    }

    public int getDataCount() {
        return mDataManager.getDataCount();
    }

    public ObservableList<T> getObservableList() {
        return mList;
    }

    @Override
    public void setEventListener(EventListener outEventListener){
        mOutEventListener = outEventListener;
    }

    public T getNewData() {
        return mDataManager.getNewData();
    }

    public T getOldData() {
        return mDataManager.getOldData();
    }

    public Map<K, T> getId2ItemMap() {
        return mDataManager.getId2ItemMap();
    }

    public boolean addDataByIndex(T item, int index) {
        return mDataManager.addDataByIndex(item, index);
    }

    public boolean clearData() {
        return mDataManager.clearData();
    }

    public void replaceFlag(int replaceFlag) {
        mDataManager.replaceFlag(replaceFlag);
    }

    public void reverse(boolean reverse) {
        mDataManager.reverse(reverse);
    }

    public void setAppendNewMode(int mode) {
        mDataManager.setAppendNewMode(mode);
    }

    public Scheduler getmScheduler() {
        return mScheduler;
    }

    /**
     * The given TimeScheduler is used from then on by notifyDataSetChanged.
     */
    public void setScheduler(TimeScheduler scheduler) {
        mScheduler = scheduler;
    }

}
