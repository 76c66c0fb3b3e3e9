/*
 * Holds one value and tells registered observers about each change on the Android main thread.
 * Writers call setData, or subclasses change the held collection in place and call notifyChanged.
 * Both paths build a ChangeInfo whose dispatch is posted to the main looper, so observers run
 * later, in registration order, and may see data already changed by later writes.
 */
package com.taobao.umipublish.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * LiveList,LiveMap基类,该类类似于AndroidJetPack的MutableLiveData
 */
public class LiveData<T> {

    private List<Observer<T>> mObservers;
    private Handler mMainThreadHandler;
    private T mData;

    public LiveData() {
        mObservers = new ArrayList<>();
        // Binding to the main looper lets an instance be created on any thread while callbacks
        // still arrive on the main thread.
        mMainThreadHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 设置数据,如果LiveData绑定的View需要刷新可以调用此函数
     */
    public synchronized void setData(T t) {
        mData = t;
        ChangeInfo<T> changeInfo = new ChangeInfo<>();
        changeInfo.data = mData;
        notifyChanged(changeInfo);
    }

    public synchronized T getData() {
        return mData;
    }

    /**
     * 添加对数据变化的监听
     */
    public synchronized void addObserver(Observer<T> observer) {
        // The contains check uses equals, so an observer equal to one already registered is not
        // added a second time.
        if (mObservers.contains(observer)) {
            return;
        }
        mObservers.add(observer);
    }

    public boolean isNull() {
        return mData == null;
    }

    /**
     * 移除观察者
     */
    public synchronized void removeObserver(Observer<T> observer) {
        mObservers.remove(observer);
    }

    /**
     * 通知观察者发生变化,配合界面的刷新即可
     */
    void notifyChanged(final ChangeInfo<T> changeInfo) {
        // 通过主线程Handler异步派发变化通知
        mMainThreadHandler.post(() -> {
            // Runs later on the main thread over a copy of the observer list taken under the lock;
            // changeInfo.data is the live collection, not a copy.
            List<Observer<T>> observers;
            synchronized (LiveData.this) {
                observers = new ArrayList<>(mObservers);
            }
            for (Observer<T> observer : observers) {
                observer.onChanged(changeInfo);
            }
        });
    }
}
