/*
 * Coordinates paging of main data from several main-data injects, fetches the matching sub data
 * from sub-data injects in parallel, and hands the combined changes to the Calculator. A load
 * round asks every main inject for a page starting from the cursor the Calculator keeps for it.
 * Each returned page goes through calLoadData, which stores the new cursors and queues an insert
 * task on the EventExecutor. An insert task first gathers sub data through loadSubData and then
 * calls calChange. Incoming changes arrive through dispatchDataChange and are routed by key to the
 * main or sub path. Update changes are re-queued, and type 2 or 4 batches go straight to the
 * Calculator.
 */
package com.taobao.message.datasdk.calucatorcenter;

import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import com.taobao.message.datasdk.calucatorcenter.inject.BigCursor;
import com.taobao.message.datasdk.calucatorcenter.inject.Direction;
import com.taobao.message.datasdk.calucatorcenter.inject.IDataMergeInject;
import com.taobao.message.datasdk.calucatorcenter.inject.IMainDataInject;
import com.taobao.message.datasdk.calucatorcenter.inject.ISubDataInject;
import com.taobao.message.datasdk.calucatorcenter.model.CalculatorResultInfo;
import com.taobao.message.datasdk.calucatorcenter.model.DataChange;
import com.taobao.message.datasdk.calucatorcenter.model.MainDataInfo;
import com.taobao.message.datasdk.calucatorcenter.observer.IDataChangeDispatch;
import com.taobao.message.datasdk.calucatorcenter.observer.IDataObserver;
import com.taobao.message.datasdk.calucatorcenter.utils.Convert;
import com.taobao.message.datasdk.facade.model.Reason;
import com.taobao.message.datasdk.service.callback.MergeCallBack;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.MonitorErrorParam;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.taobao.message.opentracing.OpenTracing;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Load ：
 * monitorError
 * loadCount()
 * loadFromMiddle()
 * loadSubData
 * doLoad
 * calLoadData
 *
 * Changed :
 * dispatchDataChange  ：
 * handleMainChanges
 * convertInsertInternalChange
 * calMainDataInsertChange
 * calMainDataUpdateChange
 * handleSubChange
 */
public class MergeDispatcher<DATA,INDEX,CURSOR> implements IDataChangeDispatch {

    private static final String TAG = "MergeDispatcher";
    /**
     * Holds the per-inject cursors and the sub data already merged for each main id, and receives
     * every computed change from this class.
     */
    private Calculator<DATA,INDEX,CURSOR> mCalculator;
    /**
     * Supplies the main and sub inject lists and maps; both maps are looked up by the same keys
     * that arrive in dispatchDataChange.
     */
    private InjectControl<DATA> injectControl;
    /**
     * Queues the insert and update tasks so each one finishes, through its ITaskCallBack, before
     * the executor moves on; reload clears it and destroy stops it.
     */
    private EventExecutor eventExecutor;
    /**
     * Set by load and cleared when the loadCount callback completes or fails, so a second load
     * while one is running is dropped.
     */
    private AtomicBoolean loadIngFlag = new AtomicBoolean(false);

    /**
     * Both collaborators are taken as given; the EventExecutor is created here and owned by this
     * dispatcher.
     */
    public MergeDispatcher(Calculator mCalculator,
                    InjectControl injectControl) {;
        this.mCalculator = mCalculator;
        this.eventExecutor = new EventExecutor();
        this.injectControl = injectControl;
    }

    /*
    || *****************************
    || *****************************
    || ***        下拉重置       ***
    || *****************************
    || *****************************
    */
    public void reload(final int count, final  Direction direction, final Map<String,Object> contextMap,final DataCallback dataCallback){
        // Runs on the calculator's scheduler so pending tasks and calculator state are cleared
        // before the fresh load starts. It neither checks nor sets loadIngFlag, but its completion
        // still clears that flag through loadCount.
        mCalculator.getCalculatorScheduler().run(new BaseRunnable() {
            @Override
            public void execute() {
                eventExecutor.clear();
                mCalculator.clear();
                loadCount(count,"reload", direction, contextMap, dataCallback);
            }
        });
    }

    /**
     * getAndSet returns the previous value, so only the caller that flips false to true proceeds;
     * a rejected call only logs and never invokes dataCallback.
     */
    public void load(final int count,final  Direction direction, final Map<String,Object> contextMap, final DataCallback dataCallback) {
        if(loadIngFlag.getAndSet(true)) {
            MessageLog.e(TAG," load is running ");
            return;
        }
        loadCount(count,"load",direction,contextMap,dataCallback);
    }

    /**
     * Loads around a given item from every main inject at once; unlike load there is no retry and
     * no loadIngFlag guard.
     */
    public void loadFromMiddle(final int count, final DATA data, final Map<String,Object> callContext, final DataCallback dataCallback) {
        // The outer callback is built with the number of main injects; its onData is empty, so the
        // caller only learns of completion or an error.
        final MergeCallBack mergeCallBack = new MergeCallBack<CalculatorResultInfo>("loadFromMiddle", new DataCallback<CalculatorResultInfo>() {
            @Override
            public void onData(CalculatorResultInfo calculatorResultInfo) {
                // 多个任务执行 有 onData 也判断不了
            }

            @Override
            public void onComplete() {
                if(dataCallback!=null){
                    dataCallback.onComplete();
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object errorData) {
                if(dataCallback!=null){
                    dataCallback.onError(errorCode,errorMsg,errorData);
                }
            }
        },injectControl.getMainDataInjectList().size());
         // Each inject gets its own callback wrapper, so its pages and completion are counted
         // separately against the shared parent.
         for(final IMainDataInject mainDataInject : injectControl.getMainDataInjectList()){
             mainDataInject.loadFromMiddle(count, data, callContext, new DataCallback<MainDataInfo>() {
                 private MergeCallBack singleMergeCallBack = new MergeCallBack<>(mergeCallBack, 1);//这里一定要单独传进去
                 @Override
                 public void onData(MainDataInfo onlineDataInfo) {
                     calLoadData(mainDataInject.getKey(), new Reason("loadFromMiddle", null), mainDataInject, onlineDataInfo, singleMergeCallBack);
                 }

                 @Override
                 public void onComplete() {
                     singleMergeCallBack.onComplete();
                 }

                 @Override
                 public void onError(String errorCode, String errorMsg, Object errorData) {
                     singleMergeCallBack.onError(errorCode, errorMsg, errorData);
                 }
             });
        }
    }

    public void setDataChangeObserver(IDataObserver dataChangeObserver) {
        mCalculator.setDataObserver(dataChangeObserver);
    }

    public void setDataMergeInject(IDataMergeInject<DATA> dataMergeInject) {
        this.mCalculator.setDataMergeInject(dataMergeInject);
    }

    /**
     * Wraps each map entry as a type 0 change marked as new data, then sends it down the same path
     * as loaded inserts but at high priority; contextMap is not read.
     */
    public void addData(String mainKey, Map<String,DATA> dataMap, Map<String,Object> contextMap, DataCallback dataCallback){
        Reason reason = new Reason("addCacheData",new ArrayList<DATA>(dataMap.values()));
        List<DataChange> dataChangeList = new ArrayList<>();
        Set<String> keySet = dataMap.keySet();
        Iterator<String> iterator = keySet.iterator();
        while (iterator.hasNext()){
            String id = iterator.next();
            // The map key becomes the change id, so the ids are the caller's keys rather than ids
            // computed by an inject.
            DataChange dataChange = new DataChange.Build(0).newData(true).data(dataMap.get(id)).id(id).build();
            dataChangeList.add(dataChange);
        }
        calMainDataInsertChange(mainKey,reason,dataChangeList,true,dataCallback);
    }

    /**
     * Builds type 2 changes that carry only ids and no data, and queues them through the
     * high-priority insert path instead of dispatchDataChange.
     */
    public void removeData(String mainKey, List<String> keyList, Map<String,Object> contextMap, DataCallback dataCallback){
        Reason reason = new Reason("removeCacheData",keyList);
        List<DataChange> dataChangeList = new ArrayList<>();
        for(String mainId : keyList){
            DataChange dataChange = new DataChange.Build(2).newData(true).id(mainId).build();
            dataChangeList.add(dataChange);
        }
        // Because this goes through calMainDataInsertChange, the removal still waits for
        // loadSubData before calChange sees it.
        calMainDataInsertChange(mainKey,reason,dataChangeList,true,dataCallback);
    }

    /**
     * Starts a load round across all main injects with a callback that counts added rows and, when
     * a round ends short, starts another round in the same direction.
     */
    private void loadCount(final int count, final String name, final Direction direction, final Map<String,Object> contextMap, final DataCallback dataCallback) {
        final MergeCallBack mergeCallBack = new MergeCallBack<CalculatorResultInfo>(name, new DataCallback<CalculatorResultInfo>() {
            // Worked example with count 20: rounds adding 8, 5, 4 and 2 rows reach 19 after three
            // retries, so the fourth round is the last and completion is reported anyway. That
            // makes at most four rounds per call.
            private int maxRetryCount = 3;
            private AtomicInteger mLoadCount = new AtomicInteger(0);
            private int reTryCount = 0;

            @Override
            public void onData(CalculatorResultInfo calculatorResultInfo) {
                // Sums the rows the calculator reports as added, across every inject and every
                // round.
                mLoadCount.addAndGet(calculatorResultInfo.getAddCount());
            }
            @Override
            public void onComplete() {
                // The round ends once the requested count is met or three retries have been used;
                // reTryCount is not reset within one loadCount call.
                if (mLoadCount.get() < count && reTryCount < maxRetryCount) {
                    reTryCount++;
                    // The retry wraps this same callback in a new per-round counter so mLoadCount
                    // and reTryCount carry over across rounds.
                    doLoad(injectControl.getMainDataInjectList(), count, direction, name, contextMap, new MergeCallBack<CalculatorResultInfo>(name, this, injectControl.getMainDataInjectList().size()));
                } else {
                    // Cleared before notifying the caller, so a load started from inside
                    // onComplete is not rejected.
                    loadIngFlag.set(false);
                    if (dataCallback != null) {
                        dataCallback.onComplete();
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object errorData) {
                // An error from any inject ends the whole load at once; no retry is attempted for
                // errors.
                loadIngFlag.set(false);
                if (dataCallback != null) {
                    dataCallback.onError(errorCode, errorMsg, errorData);
                }
            }
        }, injectControl.getMainDataInjectList().size());
                // The first round uses the callback above directly; later rounds wrap it again in
                // onComplete.
                doLoad(injectControl.getMainDataInjectList(), count, direction, name, contextMap, mergeCallBack);
    }

    /**
     * Asks every given sub inject for the sub data of mainDataList on the shared thread pool and
     * merges the results by group id on a single thread. The results go to callback in one onData,
     * followed by onComplete; callback.onError is not called anywhere in this method.
     */
    public void loadSubData(final List<DATA> mainDataList, List<ISubDataInject> dataMergeOpenPoints,final Map<String,Object> callContext, final DataCallback<Map<String, List<Object>>> callback){
        final long startTime = System.currentTimeMillis();
        // Records which groups reached onComplete, so the timeout path can report the rest; groups
        // that ended in onError are not added and so count as unfinished.
        final Set<String> subDataCompleteSet = Collections.synchronizedSet(new HashSet<String>());
        // Every sub inject receives the same read-only view of the list.
        final List<DATA> queryDataList = Collections.unmodifiableList(mainDataList);

        // Collects the ids of groups that delivered data, for the trace at the end; it is appended
        // from the pool threads, hence the synchronized list.
        final List<String> uniqueIds = Collections.synchronizedList(new ArrayList<String>());
        // flatMap subscribes to all sub injects at once, so their listData calls run in parallel
        // and their results interleave.
        Observable.fromIterable(dataMergeOpenPoints)
                .flatMap(new Function<ISubDataInject, ObservableSource<Pair<String,List<Object>>>>() {
                    @Override
                    public ObservableSource<Pair<String,List<Object>>> apply(final ISubDataInject openPoint) throws Exception {
                            return Observable.create(new ObservableOnSubscribe<Pair<String,List<Object>>>() {
                                @Override
                                public void subscribe(final ObservableEmitter<Pair<String,List<Object>>> emitter) throws Exception {
                                    openPoint.listData(queryDataList, callContext, new DataCallback<List<Object>>() {
                                        // This startTime shadows the method's, so the 15 second
                                        // window is measured from when this inject's callback was
                                        // created.
                                        private long startTime = System.currentTimeMillis();
                                        @Override
                                        public void onData(List<Object> subDataList) {
                                            MessageLog.e(TAG, openPoint.getUniqueGroupDataId() + " emitter  " + emitter.isDisposed());
                                            uniqueIds.add(openPoint.getUniqueGroupDataId());
                                            Pair<String,List<Object>> pair = new Pair<>(openPoint.getUniqueGroupDataId(),subDataList);
                                            emitter.onNext(pair);
                                            // A disposed emitter means the merged stream has
                                            // already timed out and dropped this result. Data
                                            // arriving within 15 seconds is then re-sent through
                                            // convertTimeoutEvent, so it reaches the calculator as
                                            // a sub change.
                                            if(emitter.isDisposed() && System.currentTimeMillis() - startTime < 15 * 1000){
                                                MessageLog.e(TAG," time out convert event "+openPoint.getUniqueGroupDataId());
                                                convertTimeoutEvent(openPoint.getUniqueGroupDataId(), subDataList);
                                            }else {
                                                MessageLog.e(TAG," time out too later " +openPoint.getUniqueGroupDataId());
                                            }
                                        }
                                        @Override
                                        public void onComplete() {
                                            // Measured from the same per-inject start; in debug
                                            // builds any inject slower than 100 ms is reported
                                            // with a toast on the UI thread.
                                            long useTime = System.currentTimeMillis() - startTime;
                                            if(Env.isDebug() && useTime > 100) {
                                                UIHandler.post(new BaseRunnable() {
                                                    @Override
                                                    public void execute() {
                                                        Toast.makeText(Env.getApplication(),"hi brother :"+openPoint.getUniqueGroupDataId()+" 耗时要优化 "+useTime,Toast.LENGTH_LONG).show();
                                                    }
                                                });
                                            }
                                            // Added before completing the emitter, so a timeout
                                            // that fires afterwards does not list this group.
                                            subDataCompleteSet.add(openPoint.getUniqueGroupDataId());
                                            MessageLog.e(TAG, openPoint.getUniqueGroupDataId() + " onComplete " + "  use time is " + (useTime));
                                            emitter.onComplete();
                                        }

                                        @Override
                                        public void onError(String errorCode, String errorMsg, Object errorData) {
                                            MessageLog.e(TAG, openPoint.getUniqueGroupDataId() + " onError " + errorCode + " " + errorMsg);
                                            monitorError(errorCode,errorMsg,Collections.singletonMap("name",(Object)openPoint.getUniqueGroupDataId()));
                                            // Completes instead of erroring so one failing inject
                                            // cannot end the merged stream and drop the results of
                                            // the others.
                                            emitter.onComplete();
                                        }
                                    });
                                }
                            }).
                            onErrorResumeNext(new Function<Throwable, ObservableSource<Pair<String,List<Object>>>>() {
                                @Override
                                public ObservableSource<Pair<String,List<Object>>> apply(Throwable throwable) throws Exception {
                                    // Reached when listData or the callback throws; the failure is
                                    // reported as -10001 and replaced by an empty stream, which
                                    // again leaves the other injects running.
                                    MessageLog.e(TAG, ((Object) openPoint.getClass()) +" " + Log.getStackTraceString(throwable));
                                    monitorError("-10001", "onErrorResumeNext " + throwable.getMessage(), Collections.singletonMap("name",(Object)openPoint.getUniqueGroupDataId()));
                                    return Observable.create(new ObservableOnSubscribe<Pair<String,List<Object>>>() {
                                        @Override
                                        public void subscribe(ObservableEmitter<Pair<String,List<Object>>> e) throws Exception {
                                            e.onComplete();
                                        }
                                    });
                                }
                            }).
                            subscribeOn(Schedulers.from(DefaultThreadPoolExecutor.threadExecutor));
                    }
                })
                .timeout(2 * 1000, TimeUnit.MILLISECONDS)//内层的仍然会保持执行直到空闲 只是runner 不调用了
                .onErrorResumeNext(new Function<Throwable, ObservableSource<Pair<String,List<Object>>>>() {
                    @Override
                    public ObservableSource<Pair<String,List<Object>>> apply(Throwable throwable) throws Exception {
                        // Replaces the timeout error (two seconds without any new item) with a
                        // report of the groups that have not completed, then ends the stream
                        // normally. The subscriber below still hands over whatever was merged so
                        // far.
                        return Observable.create(new ObservableOnSubscribe<Pair<String,List<Object>>>() {
                            @Override
                            public void subscribe(ObservableEmitter<Pair<String,List<Object>>> e) throws Exception {
                                MessageLog.e(TAG," time out ");
                                List<String> uniqueList = new ArrayList<>();
                                for(ISubDataInject openPoint : dataMergeOpenPoints){
                                    if(!subDataCompleteSet.contains(openPoint.getUniqueGroupDataId())){
                                        uniqueList.add(openPoint.getUniqueGroupDataId());
                                    }
                                }
                                monitorError("-10002", "timeout: " + uniqueList, null);
                                e.onComplete();
                            }
                        });
                    }
                })
                .observeOn(Schedulers.from(DefaultThreadPoolExecutor.singleThreadExecutor))
                .subscribe(new Observer<Pair<String,List<Object>>>() {
                    // Only touched on the single-thread observeOn executor, so a plain HashMap is
                    // enough.
                    private Map<String, List<Object>> subDataChangeMap = new HashMap<>();
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Pair<String,List<Object>> changePair) {
                        // A group appears in the result even when it returned null or an empty
                        // list, with an empty list as its value.
                        List<Object> subDataList = subDataChangeMap.get(changePair.first);
                        if(subDataList == null){
                            subDataList = new ArrayList<>();
                        }
                        // Results for the same group from several onData calls are appended to one
                        // list rather than replaced.
                        subDataChangeMap.put(changePair.first,subDataList);
                        if(changePair.second != null && changePair.second.size() > 0){
                            subDataList.addAll(changePair.second);
                        }
                        MessageLog.e(TAG," all-->onNext value "+" "+changePair.first);
                    }

                    @Override
                    public void onError(Throwable e) {
                        MessageLog.e(TAG," all-->onError   " + e);
                    }

                    @Override
                    public void onComplete() {
                        MessageLog.e(TAG," merge subData onComplete use time :" + (System.currentTimeMillis() - startTime));
                        OpenTracing.next(null,"MsgLoadNew",2, new String[]{
                                "size",String.valueOf(mainDataList.size()),
                                "subUniqueIds",Arrays.toString(uniqueIds.toArray())
                        });
                        // onData always comes before onComplete; calMainDataInsertChange depends
                        // on this order, because it ends its task in onComplete.
                        if(callback!=null) {
                            callback.onData(subDataChangeMap);
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * Issues one load per main inject, starting at the cursor the calculator stored for that
     * inject in the given direction.
     */
    private void doLoad(final List<IMainDataInject> mainDataInjects,final int count,final  Direction direction, final String name, final Map<String,Object> contextMap, final  DataCallback mergeCallBack) {
        for(final IMainDataInject mainDataInject : mainDataInjects){
            // A null cursor record means the inject has not been loaded yet, so it starts with a
            // null cursor and is treated as having more.
            BigCursor<INDEX, CURSOR> bigCursor = mCalculator.getCursor(mainDataInject.getKey());
            Object currentCursor = null;
            boolean isHasMore = true;
            // Newer reads the new-side cursor and flag; any other direction reads the old side.
            if(bigCursor != null){
                if(Direction.Newer == direction){
                    currentCursor = bigCursor.newCursor;
                    isHasMore = bigCursor.newHasMore;
                }else {
                    currentCursor = bigCursor.oldCursor;
                    isHasMore = bigCursor.oldHasMore;
                }
            }

            // The continue skips only this inject, so injects after this one in the list are
            // still loaded in this round. The completion counts for this round's callback.
            if (!isHasMore) {
                MessageLog.e(TAG, " isHasMore false " + mainDataInject.getKey());
                mergeCallBack.onComplete();
                continue;
            }
            mainDataInject.load(direction, count,currentCursor , contextMap, new DataCallback<MainDataInfo<DATA, CURSOR>>() {
                // Wrapping with a count of 1 gives each inject its own counter, so its completion
                // is counted once against the round's callback.
                private MergeCallBack singleMergeCallBack = new MergeCallBack<>(mergeCallBack, 1);//这里一定要单独传进去
                @Override
                public void onData(MainDataInfo<DATA, CURSOR> newMainDataInfo) {
                    calLoadData(mainDataInject.getKey(),new Reason(name,null),mainDataInject, newMainDataInfo, singleMergeCallBack);
                }

                @Override
                public void onComplete() {
                    singleMergeCallBack.onComplete();
                }

                @Override
                public void onError(String errorCode, String errorMsg, Object errorData) {
                    singleMergeCallBack.onError(errorCode, errorMsg, errorData);
                }
            });
        }
    }

    /*
    || *****************************
    || *****************************
    || ***        数据改变       ***
    || *****************************
    || *****************************
    */
    @Override
    public void dispatchDataChange(String key,Reason reason,List<DataChange> dataChangeList) {
        // The main map is checked first, so a key present in both maps is handled as a main
        // change.
        MessageLog.e(TAG, " dispatchDataChange  " + key + " " + reason.getName());
        // Keys found in neither map are logged and the changes are dropped.
        if(injectControl.getMainDataInjectMap().containsKey(key)){
            handleMainChanges(key,reason,dataChangeList);
        }else if(injectControl.getSubDataInjectMap().containsKey(key)){
            handleSubChange(key,reason,dataChangeList);
        }else {
            MessageLog.e(TAG, " dispatchDataChange error " + key + "  is not inject ");
        }

    }

    /**
     * Goes to the calculator at once, without the EventExecutor, so it can run before queued main
     * tasks have finished.
     */
    private void handleSubChange(final String key, final Reason reason, final List<DataChange> dataChangeList) {
        //内测数据改变，主表数据不变
        mCalculator.calSubChanges(key,reason,dataChangeList);
    }

    /**
     * Turns a batch of main changes into a queued task that fetches sub data for all sub injects
     * and then calls calChange with both sets of changes. isHigh selects putHighTask for
     * caller-driven adds and removes and putTask for loaded pages.
     */
    private void calMainDataInsertChange(final String key, final Reason reason, List<DataChange> dataChangeList, final boolean isHigh,final DataCallback<CalculatorResultInfo> dataCallback) {
        final List<DATA> mainDataList = new ArrayList<>(dataChangeList.size());
        final List<DataChange> finalDataChangeList = dataChangeList;
        for(DataChange dataChange : dataChangeList){
            // The cast is unchecked; for type 2 changes built by removeData, getData gives
            // whatever the builder left, since no data was set.
            mainDataList.add((DATA) dataChange.getData());
        }
        IEventTask eventTask = new IEventTask() {

            @Override
            public void run(final ITaskCallBack taskCallBack) {
                    // Passing every sub inject means each inserted row gets every kind of sub data
                    // before it reaches the calculator.
                    loadSubData(mainDataList, new ArrayList<>(injectControl.getSubDataInjectMap().values()), null,new DataCallback<Map<String, List<Object>>>() {
                        @Override
                        public void onData(Map<String, List<Object>> subDataChangeMap) {
                            mCalculator.calChange(key,reason, finalDataChangeList,convertInsertInternalChange(subDataChangeMap),null,dataCallback);
                        }

                        @Override
                        public void onComplete() {
                            // The task ends only after loadSubData finishes, which keeps the next
                            // queued task from starting before this calChange call.
                            taskCallBack.onFinish();
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg, Object errorData) {
                            taskCallBack.onFinish();
                        }
                    });

            }

            @Override
            public String name() {
                return "main-insert";
            }
        };

        if(isHigh){
            eventExecutor.putHighTask(eventTask);
        }else {
            eventExecutor.putTask(eventTask);
        }
    }


    /**
     * For each updated main row, checks whether the sub data already merged for it still fits the
     * new data. Rows whose sub data no longer pairs get that sub data fetched again before
     * calChange; otherwise the updates go straight to calMainChanges.
     */
    private void calMainDataUpdateChange(final String mainKey,final Reason reason,final List<DataChange> dataChangeList) {
        final List<ISubDataInject> dataInjects = new ArrayList<>();
        final List<DATA> mainDataList = new ArrayList<>();
        for(DataChange dataChange : dataChangeList){
            // The sub data map is keyed by sub group key, and each value is passed to pair cast to
            // a Pair.
            Map<String,Object> subDataMap = mCalculator.getSubDataMap(dataChange.getDataId());
            if(subDataMap.size() > 0){
                Set<String> keySet = subDataMap.keySet();
                Iterator<String> iterator = keySet.iterator();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    ISubDataInject dataInject = injectControl.getSubDataInjectMap().get(key);
                    // For every key that no longer pairs, that inject and the row are recorded. A
                    // row with two stale groups is added twice, and an inject is added once per
                    // row that needs it.
                    if(!dataInject.pair((DATA) dataChange.getData(),(Pair<String, DATA>) subDataMap.get(key))){
                        dataInjects.add(injectControl.getSubDataInjectMap().get(key));
                        mainDataList.add((DATA) dataChange.getData());
                    }
                }
            }
        }
        IEventTask eventTask = null;
        // If any sub data must be refetched, the whole update batch waits for it, including rows
        // whose sub data still paired.
        if(dataInjects.size() > 0){
            eventTask = new IEventTask() {
                @Override
                public void run(final ITaskCallBack taskCallBack) {
                    loadSubData(mainDataList, dataInjects,null, new DataCallback<Map<String, List<Object>>>() {
                        @Override
                        public void onData(Map<String, List<Object>> subDataChangeMap) {
                            // No callback is passed, so the result of an update is seen only
                            // through the data observer.
                            mCalculator.calChange(mainKey,reason, dataChangeList,convertInsertInternalChange(subDataChangeMap),null,null);
                        }

                        @Override
                        public void onComplete() {
                            taskCallBack.onFinish();
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg, Object errorData) {
                            taskCallBack.onFinish();
                        }
                    });
                }

                @Override
                public String name() {
                    return "main-update";
                }
            };

        }else {
            // Nothing needs refetching, but the update is still queued, so it cannot overtake an
            // insert that is waiting for sub data.
            eventTask = new IEventTask() {
                @Override
                public void run(final ITaskCallBack taskCallBack) {
                    mCalculator.calMainChanges(mainKey,reason, dataChangeList);
                    taskCallBack.onFinish();
                }

                @Override
                public String name() {
                    return "main-update";
                }
            };
        }
        // Updates always use normal priority, so high tasks from addData, removeData and incoming
        // inserts are given to putHighTask while these are not.
        eventExecutor.putTask(eventTask);

    }
    /**
     * Splits incoming main changes into inserts (type 0) and all other types. Example: types
     * [0,1,3] give inserts [0] and updates [1,3]. Types [0,1,2] stop at the 2, so the whole list
     * of three goes to calMainChanges and the split lists are discarded.
     */
    private void handleMainChanges(String key, Reason reason, List<DataChange> dataChangeList) {
        List<DataChange> insertChangeList = new ArrayList<>(dataChangeList.size());
        List<DataChange> updateChangeList = new ArrayList<>(dataChangeList.size());
        boolean hasDeleteOrFallBackSync = false;

        for(DataChange dataChange : dataChangeList){
            // types 2 and 4 are handed to the calculator as a whole batch
            if(dataChange.getType() == 4 || dataChange.getType() == 2){
                hasDeleteOrFallBackSync = true;
                break;
            }
            if(dataChange.getType() == 0){
                insertChangeList.add(dataChange);
            }else {
                updateChangeList.add(dataChange);
            }
        }
        if(hasDeleteOrFallBackSync){
            // This path calls the calculator directly on the caller's thread, bypassing the
            // EventExecutor and sub data loading.
            mCalculator.calMainChanges(key,reason,dataChangeList);
        }else {
            // Inserts are queued before updates, so an insert and an update in one batch reach the
            // executor in that order.
            if(insertChangeList.size() > 0){
                calMainDataInsertChange(key,reason,insertChangeList,true,null);
            }

            if(updateChangeList.size() > 0){
                calMainDataUpdateChange(key,reason,updateChangeList);
            }
        }


    }
    /**
     * Converts sub data grouped by group id into type 0 changes, using the id each sub inject
     * computes for its own items.
     */
    private Map<String,List<DataChange>> convertInsertInternalChange(Map<String, List<Object>> subDataChangeMap) {
        Map<String,List<DataChange>> allChangeMap = new HashMap<>(subDataChangeMap.size());
        Set<String> keySet = subDataChangeMap.keySet();
        Iterator<String> iterator = keySet.iterator();
        while (iterator.hasNext()){
            String subName = iterator.next();
            List<Object> subDataSet = subDataChangeMap.get(subName);
            List<DataChange> dataChangeList = new ArrayList<>();
            for(Object subData : subDataSet){
                // The group id from loadSubData is looked up in the sub inject map, so that map
                // must be keyed by getUniqueGroupDataId.
                DataChange wrapper = Convert.convertAction(0,subData,injectControl.getSubDataInjectMap().get(subName).getUniqueDataId(subData),null);
                dataChangeList.add(wrapper);
            }
            allChangeMap.put(subName,dataChangeList);
        }
        return allChangeMap;
    }

    /**
     * Applies one page from a main inject: it stores both cursors, then queues the page's rows as
     * a low-priority insert.
     */
    private void calLoadData(final String mainKey, final Reason reason, IMainDataInject mainDataInject, final MainDataInfo<DATA,CURSOR> newDataInfo, final MergeCallBack singleMergeCallBack) {
        List<DataChange> insertChangeList = new ArrayList<>();
        // Both cursors are stored even for an empty page, so an empty page with hasMore false
        // stops later rounds in doLoad for this inject.
        mCalculator.setCursor(mainDataInject.getKey(),newDataInfo.getOldCursor(),newDataInfo.isOldHasMore(),Direction.Older);
        mCalculator.setCursor(mainDataInject.getKey(),newDataInfo.getNewCursor(),newDataInfo.isNewHasMore(),Direction.Newer);
        // For an empty or null page no task is queued, and the inject's own onComplete alone
        // completes its counter.
        if(newDataInfo.getDataList() != null && newDataInfo.getDataList().size() > 0){
            List<DATA> dataList = newDataInfo.getDataList();
            for(DATA data : dataList){
                insertChangeList.add(Convert.convertAction(0,data,mainDataInject.getUniqueDataId(data),null));
            }
            // beginTask is called before queuing and endTask once the calculator finishes, so the
            // pair brackets the asynchronous insert and its sub data.
            singleMergeCallBack.beginTask();
            // Normal priority lets high tasks from addData, removeData and incoming inserts be
            // placed with putHighTask while pages use putTask.
            calMainDataInsertChange(mainKey,reason,insertChangeList,false,new DataCallback<CalculatorResultInfo>() {
                @Override
                public void onData(CalculatorResultInfo calculatorResultInfo) {
                    singleMergeCallBack.onData(calculatorResultInfo);
                }

                @Override
                public void onComplete() {
                    OpenTracing.next(null,"MsgLoadNew",3, new String[]{
                            "mainKey",mainKey,"reason",reason.getName()
                    });
                    singleMergeCallBack.endTask();
                }

                @Override
                public void onError(String errorCode, String errorMsg, Object errorData) {
                    singleMergeCallBack.onError(errorCode, errorMsg, errorData);
                }
            });
        }
    }

    /**
     * Tears down the calculator, then the injects, then stops the executor.
     */
    public void destroy(){
        mCalculator.destroy();
        injectControl.destroy();
        eventExecutor.stop();
    }


    /**
     * Every report uses the Calculator module and the loadSubData point, whatever the caller, and
     * is dropped when no monitor adapter is configured.
     */
    private void monitorError(String errorCode, String errorMsg,Map<String,Object> map) {
        MonitorErrorParam param = new MonitorErrorParam.Builder("Calculator","loadSubData",errorCode,errorMsg)
                .build();
        if(errorMsg != null){
            param.extInfo = map;
        }
        MonitorProvider monitorProvider = ConfigManager.getInstance().getMonitorAdapter();
        if(monitorProvider != null){
            monitorProvider.monitorError(param);
        }

    }

    /**
     * {@link MergeDispatcher#loadSubData(List, List, Map, DataCallback)}中回调时已超时(超过2s数据才回回调) 需要再次把数据回调下去
     * @param sunDataList
     */
    private void convertTimeoutEvent(String key, List<Object> sunDataList) {
        // Empty late results are only logged, so no empty change batch is dispatched.
        if(sunDataList == null || sunDataList.size() == 0){
            MessageLog.e(TAG," convertTimeoutEvent error sunDataList is null  "+key);
            return;
        }
        Reason reason = new Reason("load_timeout_event_dispatch_data",sunDataList);
        List<DataChange> dataChangeList = new ArrayList<>();
        for(Object subData : sunDataList){
            // Each late item becomes a type 99 change with the id its sub inject computes for it.
            DataChange dataChange = new DataChange.Build(99).data(subData).id(injectControl.getSubDataInjectMap().get(key).getUniqueDataId(subData)).build();
            dataChangeList.add(dataChange);
        }
        // The key is a sub group id, so dispatchDataChange sends these to handleSubChange unless a
        // main inject uses the same key.
        dispatchDataChange(key,reason,dataChangeList);
    }

}
