/*
 * Wires one request to a data service and fans the results out to subscribers. Callers set a
 * Request, add sync and async pipelines to the data service, and subscribe observers, all through
 * chained calls. run() then hands the request to the service along with the internal
 * DataObservableImpl. That object is both the subscriber registry and the single observer the
 * service calls, and it forwards each callback to every registered observer.
 */
package com.alibaba.wireless.model;

import com.alibaba.wireless.model.observable.IDataObservable;
import com.alibaba.wireless.model.observable.IDataObserver;
import com.alibaba.wireless.model.observable.SafeObserver;
import com.alibaba.wireless.model.pipeline.IDataPipeline;
import com.alibaba.wireless.model.service.ICacheService;
import com.alibaba.wireless.model.service.IDataService;
import com.alibaba.wireless.model.service.impl.CacheServiceImpl;
import com.alibaba.wireless.model.service.impl.DataServiceImpl;

import java.util.HashMap;
import java.util.Map;

public class DataEngine implements IDataObservable {
    public static DataEngine create() {
        return new DataEngine();
    }

    private Request mRequest;
    private final IDataService mDataService = new DataServiceImpl();
    private final ICacheService mCacheService = new CacheServiceImpl();
    private final IDataObservable mObservable = new DataObservableImpl();
    /**
     * This is the same object as mObservable, so the callbacks the service sends in run() reach
     * the observers added through subscribe.
     */
    private final IDataObserver mObserver = (IDataObserver) mObservable;

    private DataEngine() {

    }

    public DataEngine setRequest(Request request) {
        this.mRequest = request;
        return this;
    }

    /**
     * The pipeline is handed to the data service at once, so add it before run() for it to take
     * part in that execution.
     */
    public DataEngine sync(IDataPipeline dataPipeline) {
        mDataService.sync(dataPipeline);
        return this;
    }

    public DataEngine async(IDataPipeline dataPipeline) {
        mDataService.async(dataPipeline);
        return this;
    }

    @Override
    public DataEngine subscribe(IDataObserver observer) {
        mObservable.subscribe(observer);
        return this;
    }

    @Override
    public DataEngine unsubscribe(IDataObserver observer) {
        mObservable.unsubscribe(observer);
        return this;
    }

    /**
     * Subscribers should be registered before this call so they receive onPrepare and the results.
     */
    public void run() {
        mDataService.execute(mRequest, mObserver);
    }


    public static class DataObservableImpl implements IDataObservable, IDataObserver {
        /**
         * Observers are keyed by toString(). A second observer whose string equals an existing key
         * is ignored, and unsubscribe matches on the same string.
         */
        private Map<String, IDataObserver> mObservers = new HashMap<>();

        private DataObservableImpl() {

        }

        @Override
        public IDataObservable subscribe(IDataObserver observer) {
            synchronized (mObservers) {
                if (observer != null) {
                    if (!mObservers.containsKey(observer.toString())) {
                        // An observer that is already a SafeObserver is stored as is rather than
                        // wrapped again.
                        if (!(observer instanceof SafeObserver)) {
                            // Keyed by the original observer so unsubscribe can find it
                            mObservers.put(observer.toString(), new SafeObserver(observer));
                        } else {
                            mObservers.put(observer.toString(), observer);
                        }
                    }
                }
            }
            return this;
        }

        @Override
        public IDataObservable unsubscribe(IDataObserver observer) {
            synchronized (mObservers) {
                if (observer != null) {
                    // Unsubscribing an observer that was never added does nothing.
                    if (mObservers.containsKey(observer.toString())) {
                        mObservers.remove(observer.toString());
                    }
                }
            }
            return this;
        }

        @Override
        public void onPrepare() {
            synchronized (mObservers) {

                // Each dispatch runs while holding the map lock, so subscribe or unsubscribe calls
                // from other threads wait until every observer has returned.
                for(String key : mObservers.keySet()){
                    IDataObserver observer = mObservers.get(key);
                    observer.onPrepare();
                }
            }
        }

        @Override
        public void onSyncResult(Response... responses) {
            synchronized (mObservers) {
                for(String key : mObservers.keySet()){
                    IDataObserver observer = mObservers.get(key);
                    observer.onSyncResult(responses);
                }
            }
        }

        @Override
        public void onAsyncResult(Response... responses) {
            synchronized (mObservers) {
                for(String key : mObservers.keySet()){
                    IDataObserver observer = mObservers.get(key);
                    observer.onAsyncResult(responses);
                }
            }
        }

        @Override
        public void onCompleted() {
            synchronized (mObservers) {
                for(String key : mObservers.keySet()){
                    IDataObserver observer = mObservers.get(key);
                    observer.onCompleted();
                }
            }
        }
    }
}
