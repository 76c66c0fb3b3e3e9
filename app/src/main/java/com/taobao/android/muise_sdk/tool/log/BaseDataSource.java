/*
 * Holds a list of items, created with a maximum size, for the log window and tells registered
 * listeners whenever the list changes. Writes (addItem, clear) run on the main thread: inline when
 * already there, otherwise posted through one shared main-looper Handler, and each write calls
 * notifyDataChange after changing the list. Reads (size, getItem) go straight to the list on the
 * calling thread. Listeners are kept in a set, so registering one listener twice keeps a single
 * entry, and it is notified once per change.
 */
package com.taobao.android.muise_sdk.tool.log;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.muise_sdk.util.RunnableEx;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 数据加载
 **/
abstract class BaseDataSource<TYPE> {
    /**
     * Shared by every instance and bound to the main looper, so posted writes run on the UI thread
     * whichever thread called addItem or clear.
     */
    private static final Handler mainHandler;
    private AutoRemoveList<TYPE> dataList;
    private Set<OnDataChangeListener> changeListeners;

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public BaseDataSource(int maxSize) {
        dataList = new AutoRemoveList<>(maxSize);
        changeListeners = new HashSet<>();
    }

    // 在主线程中添加item并通知监听者
    public void addItem(final TYPE item) {
        Runnable runnable = new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                dataList.add(item);
                notifyDataChange();
            }
        };
        // Comparing loopers detects the main thread. There the item is added and listeners are
        // notified before addItem returns. From any other thread the work is queued, so a size()
        // call made right afterwards may not yet count the new item.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public int size() {
        return dataList.size();
    }

    public TYPE getItem(int index) {
        return dataList.get(index);
    }

    public void addOnDataChangeListener(OnDataChangeListener listener) {
        changeListeners.add(listener);
    }

    public void removeDataChangeListener(OnDataChangeListener listener) {
        changeListeners.remove(listener);
    }

    /**
     * Iterates over a copy so that a listener may add or remove listeners inside onChange without
     * a ConcurrentModificationException on the live set.
     */
    private void notifyDataChange() {
        Set<OnDataChangeListener> tempListeners = new HashSet<>(changeListeners);
        Iterator<OnDataChangeListener> iterator = tempListeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onChange();
        }
    }

    public void clear() {
        Runnable runnable = new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                dataList.clear();
                notifyDataChange();
            }
        };
        // Uses the same thread routing as addItem, so listeners see the emptied list on the main
        // thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public interface OnDataChangeListener {
        void onChange();
    }
}
