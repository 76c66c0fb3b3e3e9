/*
 * Keeps named SourceAdapters for one identifier and loads their first data in parallel. initSource
 * enables events on each requested adapter and subscribes on the io scheduler. It then blocks the
 * calling thread for up to 5 seconds on a latch that each source counts down once, on its first
 * batch, its error or its completion. Batches that arrive before the wait ends are merged per
 * source by unique key and returned as one list. Batches that arrive later go to the adapter's
 * timeoutHandle instead. releaseSource only turns events off and keeps the adapters registered.
 */
package com.taobao.message.tree.core;

import android.annotation.SuppressLint;

import com.taobao.message.UserConfigManger;
import com.taobao.message.kit.provider.linkmonitor.moudle.MonitorErrorInfo;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.tree.Developer;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 元数据管理
 */
public class SourceManagerImpl implements SourceManager {

    private final static String TAG = "SourceManager";
    /**
     * Keyed by source name, so registering a name again replaces the earlier adapter.
     */
    private Map<String, SourceAdapter> mAdapterMap;
    /**
     * Used only to find the user config's monitor provider when the wait is interrupted.
     */
    private String mIdentifier;

    public SourceManagerImpl(String id) {
        mIdentifier = id;
        mAdapterMap = new HashMap<>();
    }

    @Override
    public List<DynamicData> initAllSource() {
        // Copies the key set, so the names in use are the adapters registered at the moment of the
        // call.
        return initSource(new ArrayList<String>(mAdapterMap.keySet()));
    }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is not kept.
     */
    @SuppressLint("CheckResult")
    @Override
    public List<DynamicData> initSource(List<String> names) {
        final List<DynamicData> result = new ArrayList<>();
        // One map per requested name. A name listed twice gets a second map that replaces the
        // first one here, while both subscriptions still count down.
        final HashMap<String, Map<String, DynamicData>> inte = new HashMap<>(8);
        // Null returns an empty list at once. An empty list gives a latch of zero, so the await
        // below returns immediately with no data.
        if (names == null) {
            return result;
        }

        // One count per name, including names that have no adapter.
        final CountDownLatch lock = new CountDownLatch(names.size());
        final AtomicBoolean finishFlag = new AtomicBoolean(
                false);
        final long startTime = System.currentTimeMillis();

        for (final String name : names) {
            // Written from the io thread of the subscription and read by the calling thread once
            // the wait ends.
            final Map<String, DynamicData> dataMap = new ConcurrentHashMap<>(8);
            inte.put(name, dataMap);
            final SourceAdapter adapter = mAdapterMap.get(name);
            if (adapter != null) {
                // 开启事件
                adapter.enableEvent(true);
                // Per-source flag, so each source counts down at most once whatever order onNext,
                // onError and onComplete arrive in.
                final AtomicBoolean sourceFinishFlag = new AtomicBoolean(false);
                adapter.getContentNode().subscribeOn(Schedulers.io()).subscribe(new Consumer<List<DynamicData>>() {
                    @Override
                    public void accept(List<DynamicData> dynamicDatas) throws Exception {
                        // An empty first batch still completes the source, so a source with no
                        // data does not hold up the wait.
                        if (!dynamicDatas.isEmpty()) {
                            // Shares its lock with the collecting block at the end, so a batch
                            // goes either wholly into the map before collection or wholly to
                            // timeoutHandle.
                            synchronized (finishFlag) {
                            // 超时执行逻辑
                            if (finishFlag.get()) {
                                adapter.timeoutHandle(dynamicDatas);
                            }
                            // 未超时
                            else {

                                for (DynamicData data : dynamicDatas) {
                                    // Data with a null key is dropped. A repeated key overwrites
                                    // the earlier entry: keys k, k, j in one batch leave two
                                    // entries.
                                    if (data.getUniqueKey() != null) {
                                        dataMap.put(data.getUniqueKey(), data);
                                    }
                                }
                            }
                            }

                        }
                        // The compareAndSet makes sure only the first signal counts down; later
                        // batches, errors, or completions do not count again.
                        if (sourceFinishFlag.compareAndSet(false, true)) {
                            // Time is measured from the start of initSource, so it includes the
                            // time spent subscribing to earlier sources.
                            long runTime = System.currentTimeMillis() - startTime;
                            MessageLog.e(TAG, "onData. initTime: [" + name + "]" + runTime);
                            lock.countDown();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MessageLog.e(TAG, throwable.toString());
                        if (Env.isDebug()) {
                            Developer.throwException(throwable);
                        }
                        long runTime = System.currentTimeMillis() - startTime;
                        // An error ends the wait for this source. Data already stored from earlier
                        // batches is still returned.
                        if (sourceFinishFlag.compareAndSet(false, true)) {
                            MessageLog.e(TAG, "error. initTime: [" + name + "]" + runTime);
                            lock.countDown();
                        }
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        long runTime = System.currentTimeMillis() - startTime;
                        if (sourceFinishFlag.compareAndSet(false, true)) {
                            MessageLog.e(TAG, "compile. initTime: [" + name + "]" + runTime);
                            lock.countDown();
                        }
                    }
                });
            } else {
                // 没有找到对应的 Adapter
                if (Env.isDebug()) {
                    // In release builds a missing adapter is counted down right away, so it does
                    // not use up the 5-second wait.
                    throw new RuntimeException("Not find TreeSourceAdapter! " + name);
                } else {
                    lock.countDown();
                }
            }
        }

        MessageLog.e(TAG, "wait. current count: " + lock.getCount());
        try {
            // The return value is ignored, so a timeout is not reported. Only an interrupt raises
            // the monitor error.
            lock.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            MessageLog.e(TAG, e);
            // The provider is optional; without one the interrupt is only logged.
            if(UserConfigManger.getInstance(mIdentifier).getPelviRenProvider()!=null){
                UserConfigManger.getInstance(mIdentifier).getPelviRenProvider().monitorError(new MonitorErrorInfo("-2002"," tree load con time out 5s "," tree init ","",null),"imConversation");
            }
        }

        // Must be set before the maps are read, so late batches go to timeoutHandle rather than
        // into maps that have already been read.
        synchronized (finishFlag) {
        finishFlag.set(true);
        MessageLog.e(TAG, "finish Flag: true");
        // Order follows the HashMap iteration over names, not the order of the names list.
        for (Map<String, DynamicData> map : inte.values()) {
            result.addAll(map.values());
        }
        }

        MessageLog.e(TAG, "finish Size: " + result.size());
        return result;
    }




    @Override
    public void releaseAllSource() {
        releaseSource(new ArrayList<String>(mAdapterMap.keySet()));
    }

    @Override
    public void releaseSource(List<String> names) {
        for (String name : names) {
            SourceAdapter tsa = mAdapterMap.get(name);
            if (tsa != null) {
                tsa.enableEvent(false);
            }
        }
    }

    @Override
    public void registerSourceAdapter(String name, SourceAdapter adapter) {
        mAdapterMap.put(name, adapter);
    }

    @Override
    public void unregisterSourceAdapter(String name) {
        mAdapterMap.remove(name);
    }
}
