/*
 * An ArrayList that mirrors its contents into a second list on the main thread so UI code can read
 * a stable copy while other threads modify the primary list. Every mutating override changes the
 * primary list and calls sync() inside mCacheLock. sync() posts one delayed task at a time. That
 * task copies the primary list into mSecondaryCacheList and then notifies every registered
 * NotifiableAdapter. Calls made while a task is pending are only counted, and that count sets the
 * delay of the next task, so bursts of changes merge into fewer UI refreshes.
 */
package com.alibaba.mobileim.utility;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.WXWeakHashSet;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 *此类主要为更新界面而设计
 *前台使用第二级缓存更新数据，界面不会卡,但是两级缓存之间的同步误差会导致数据不一致
 *后台使用第一级缓存存数据，保证数据一致性。
 */
public class DoubleCacheList<E> extends ArrayList<E> {

    /**
     * Bound to the main looper, so the copy and the adapter notifications always run on the UI
     * thread, whichever thread called sync().
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * Read by the UI through getSecondaryCacheList(); it is changed only inside the posted task,
     * under mCacheLock.
     */
    private List<E> mSecondaryCacheList = new ArrayList<E>();// 第二级缓存集合
    /**
     * True from the moment a task is posted until that task starts, so further sync() calls do not
     * post duplicate tasks.
     */
    private boolean mIsSyncing = false;
    private final static String TAG = "DoubleCacheList";
    /**
     * Weak set, so registering an adapter does not keep it alive; iteration can therefore yield
     * null entries.
     */
    private WXWeakHashSet mNotifiableAdapterSet = new WXWeakHashSet();
    /**
     * Kept separate from mCacheLock so that adapter callbacks never block threads that are
     * mutating the list.
     */
    private final Object mNotifyLock = new Object();
    /**
     * Guards the primary contents, the secondary copy and the sync bookkeeping; it is exposed
     * through getCacheLock() so callers can make compound operations atomic.
     */
    private final Object mCacheLock = new Object();

    private boolean mIsFirstSync = true;
    private long mDelayTime = 500;
    /**
     * Number of sync() calls since the last task was posted, counting the call that posted it.
     */
    private int mSyncCount = 0;

    static {
        ReportUtil.addClassCallTime(1959739140);
    }

    @Override
    public boolean add(E object) {
        // The mutation and sync() share one critical section, so a task that has already been
        // posted cannot copy a half-applied change.
        synchronized (mCacheLock) {
            boolean result = super.add(object);
            sync();
            return result;
        }
    }

    @Override
    public void add(int index, E object) {
        synchronized (mCacheLock) {
            super.add(index, object);
            sync();
        }
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        synchronized (mCacheLock) {
            boolean result = super.addAll(collection);
            sync();
            return result;
        }
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> collection) {
        synchronized (mCacheLock) {
            boolean result = super.addAll(index, collection);
            sync();
            return result;
        }
    }

    @Override
    public void clear() {
        synchronized (mCacheLock) {
            super.clear();
            sync();
        }
    }

    @Override
    public E remove(int index) {
        synchronized (mCacheLock) {
            E result = super.remove(index);
            sync();
            return result;
        }
    }

    @Override
    public boolean remove(Object object) {
        synchronized (mCacheLock) {
            boolean result = super.remove(object);
            sync();
            return result;
        }
    }

    @Override
    protected void removeRange(int start, int end) {
        synchronized (mCacheLock) {
            super.removeRange(start, end);
            sync();
        }
    }

    // 延迟把数据同步到第二级缓存,并通知界面更新数据
    public void sync() {
        synchronized (mCacheLock) {
            // While a task is pending, a call only increments mSyncCount at the end of this
            // method.
            if (!mIsSyncing) {
                mIsSyncing = true;
                // Busier periods get longer delays: a count of 1 gives 1*80+100 = 180 ms, a count
                // of 3 gives 340 ms, and a count of 5 or more is capped at 500 ms.
                if (mSyncCount >= 5) {
                    mDelayTime = 500;
                } else {
                    mDelayTime = mSyncCount * 80 + 100;
                }
                // The very first sync runs with no delay, so initial data reaches the UI at once.
                if (mIsFirstSync) {
                    mIsFirstSync = false;
                    mDelayTime = 0;
                }
                WxLog.d(TAG, "sync delaytime:" + mDelayTime);
                // Reset and then incremented by the line below, so the next scheduling sees at
                // least 1.
                mSyncCount = 0;
                mUIHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (mCacheLock) {
                            // Cleared under the lock before copying, so a sync() issued after the
                            // copy schedules another run instead of being lost.
                            mIsSyncing = false;
                            mSecondaryCacheList.clear();
                            // Copies element references, not elements, so the two lists share the
                            // same objects.
                            mSecondaryCacheList.addAll(DoubleCacheList.this);
                        }
                        // Called outside mCacheLock; adapters read the secondary list on this same
                        // main-thread pass.
                        notifyDataSetChanged();
                    }
                }, mDelayTime);
            }
            mSyncCount++;
        }
    }

    /**
     * 添加一个提供更新数据方法的Adapter
     * @param notifiableAdapter
     */
    public void addNotifiableAdapter(NotifiableAdapter notifiableAdapter) {
        synchronized (mNotifyLock) {
            mNotifiableAdapterSet.add(notifiableAdapter);
            WxLog.d(TAG, "mNotifiableAdapterSet.add(notifiableAdapter) :"
                    + notifiableAdapter);
        }
    }

    /**
     * Runs each adapter's callback on the caller's thread; from the posted task that thread is the
     * main thread.
     */
    public void notifyDataSetChanged() {
        synchronized (mNotifyLock) {
            if (mNotifiableAdapterSet.size() == 0) {
                WxLog.d(TAG, "mNotifiableAdapterSet.size is 0 ");
            } else {
                WxLog.d(TAG, "mNotifiableAdapterSet.size is:"
                        + mNotifiableAdapterSet.size());
            }

            for (NotifiableAdapter notifiableAdapter : (Iterable<NotifiableAdapter>) mNotifiableAdapterSet) {
                if (notifiableAdapter != null) {// Adapter可能为null
                    notifiableAdapter.notifyDataSetChanged();
                    if (IMChannel.DEBUG) {
                        WxLog.d(TAG, notifiableAdapter + ".notifyDataSetChanged is called,adapter=" + notifiableAdapter);
                    }
                } else {
                    WxLog.d(TAG, "mNotifiableAdapter is null ");
                }
            }
        }
    }

    /**
     * Returns the live secondary list, not a copy; because it changes on the main thread, read it
     * there.
     */
    public List<E> getSecondaryCacheList() {
        return mSecondaryCacheList;
    }

    public Object getCacheLock() {
        return mCacheLock;
    }


    @Override
    public Iterator iterator() {
        final Iterator delegate= super.iterator();
        // Wrapped so that removing through an iterator also schedules a sync, just as the list's
        // own remove methods do.
        return new Iterator() {

            @Override
            public boolean hasNext() {
                return delegate.hasNext();
            }

            @Override
            public Object next() {
                return delegate.next();
            }

            @Override
            public void remove() {
                try {
                    delegate.remove();
                    sync();
                } catch ( Exception e) {
                    WxLog.e(TAG, e.toString());
                    // The try body throws no checked exceptions, so only unchecked ones arrive
                    // here and the cast rethrows the original after logging it.
                    throw (RuntimeException) e;
                }
            }
        };
    }
}
