/*
 * Routes client events by name to per-name handling that either uploads each event at once or
 * buffers events and uploads them in batches. publish pushes events into one serialized subject.
 * Each subscribe call attaches a filtered subscription that runs action on the shared static
 * executor. action keeps a per-name buffer in mBuffer, seeded from the repository on first use,
 * and optionally persists events for stable strategies. It uploads through UploadManager once the
 * strategy's time or count threshold is reached, and removes the uploaded snapshot from the buffer
 * and repository on success. shotdown disposes every subscription held in mCompositeDisposable.
 */
package com.taobao.message.eventengine.core;

import com.alibaba.fastjson.JSON;
import com.taobao.message.eventengine.event.EventRepository;
import com.taobao.message.eventengine.event.EventRepositoryImpl;
import com.taobao.message.eventengine.report.UploadManager;
import com.taobao.message.kit.apmmonitor.toolbox.RandomUtil;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.threadpool.SaturativeExecutor;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.TimeStamp;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class EventDispatcher {
    private static final String TAG = "EventDispatcher";
    /**
     * Size passed to the executor's queue; once it is full, the rejection handler below drops the
     * oldest waiting task.
     */
    private static final int QUEUE_CAPACITY = 4096;
    /**
     * Static, so every EventDispatcher instance runs its event handling and cold-start timers on
     * this one executor.
     */
    private static SaturativeExecutor mDispatchExecutor;
    private CompositeDisposable mCompositeDisposable;
    private EventRepository mEventRepository;
    private DispatcherHistory mDispatcherHistory;
    private UploadManager mUploadManager;
    /**
     * Buffered events per event name; a key's list is created on the first action for that name
     * and only shrinks after a successful upload.
     */
    private Map<String, List<ClientEvent>> mBuffer;
    private Subject<Object> mPublish;
    private String mIdentifier;

    public EventDispatcher(String identifier) {
        // Serialized so that publish calls from different threads reach subscribers one at a time;
        // being a PublishSubject, it does not replay events published before a subscription
        // exists.
        mPublish = PublishSubject.create().toSerialized();
        mCompositeDisposable = new CompositeDisposable();

        mIdentifier = identifier;
        mEventRepository = new EventRepositoryImpl(mIdentifier);
        mBuffer = new HashMap<>();
        mDispatcherHistory = new DispatcherHistory();

        mUploadManager = new UploadManager(mIdentifier);
    }

    static {
        mDispatchExecutor = new SaturativeExecutor(1, 1, QUEUE_CAPACITY);
        mDispatchExecutor.setThreadFactory(new ThreadFactory() {
            // Counter shared by all threads from this factory, so thread names run MessageEvent-1,
            // MessageEvent-2 and so on as threads are recreated.
            private final AtomicInteger mCount = new AtomicInteger(1);
            @Override
            public Thread newThread(Runnable r) {
                String name = "MessageEvent-" + mCount.getAndIncrement();
                Thread thread = new Thread(r, name);
                MessageLog.d(TAG, "Spawning ", name);
                return thread;
            }
        });
        // DiscardOldestPolicy removes the oldest queued task and retries the new one, so under
        // overload older pending events are lost and only a log line records it.
        mDispatchExecutor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardOldestPolicy() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
                super.rejectedExecution(r, e);
                MessageLog.e(TAG, "rejectedExecution task");
            }
        });
        // Lets idle core threads end, so the executor holds no thread while no events arrive; the
        // factory above makes a new one on demand.
        mDispatchExecutor.allowCoreThreadTimeOut(true);
    }

    public void publish(ClientEvent event) {
        mPublish.onNext(event);
    }

    /**
     * Every call adds its own subscription, so subscribing the same eventName twice handles each
     * event twice against the same shared buffer entry.
     */
    public void subscribe(final String eventName, final Strategy strategy) {
        mCompositeDisposable.add(mPublish
                .observeOn(Schedulers.from(mDispatchExecutor))
                .ofType(ClientEvent.class)
                .filter(new Predicate<ClientEvent>() {
                    @Override
                    public boolean test(ClientEvent event) throws Exception {
                        return TextUtils.equals(eventName, event.getEventName());
                    }
                })
                .map(new Function<ClientEvent, List<ClientEvent>>() {
                    @Override
                    public List<ClientEvent> apply(ClientEvent event) throws Exception {
                        return Collections.singletonList(event);
                    }
                })
                .subscribe(new Consumer<List<ClientEvent>>() {
                    @Override
                    public void accept(List<ClientEvent> event) throws Exception {
                        action(eventName, strategy, event);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MessageLog.e(TAG, throwable.toString());
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        MessageLog.e(TAG, "completed");
                    }
                }));
        // When the "engineUploadCold" config is "1" (its default), a one-shot timer fires after
        // 6000 ms plus a random extra delay and runs action with an empty batch. This lets
        // buffered or persisted events be flushed without waiting for a new event.
        if ("1".equals(ConfigCenterManager.getContainerConfig("engineUploadCold", "1"))) {
            mCompositeDisposable.add(Observable
                    .timer(6000 + RandomUtil.getRandomNumberInRange(6000), TimeUnit.MILLISECONDS, Schedulers.from(mDispatchExecutor))
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            action(eventName, strategy, new ArrayList<ClientEvent>());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            MessageLog.e(TAG, "error|"+eventName + "|" +throwable.toString());
                        }
                    }));
        }
    }

    /**
     * Receives the events for one name, either a single published event or an empty list from the
     * cold-start timer, and decides whether to upload now.
     */
    private void action(final String eventName, final Strategy strategy, List<ClientEvent> event) {
        if (Env.isDebug()) {
            MessageLog.d(TAG, "AcionEvent|", eventName, "|", event.size(), "|", JSON.toJSONString(event), "|", JSON.toJSONString(strategy));
        } else {
            MessageLog.e(TAG, "AcionEvent|", eventName, "|", event.size(), "|", JSON.toJSONString(strategy));
        }
        // Direct-commit strategies skip buffering, persistence and thresholds entirely; the batch
        // goes straight to upload, and nothing is removed afterwards.
        if (strategy instanceof DirectCommitStrategy) {
            mCompositeDisposable.add(mUploadManager.upload(event)
                    .subscribe(new Consumer<List<ClientEvent>>() {
                        @Override
                        public void accept(List<ClientEvent> uploadedEvents) {
                            if (Env.isDebug()) {
                                MessageLog.d(TAG, "UploadSuccess|", eventName,
                                        "|", uploadedEvents.size(), "|", JSON.toJSONString(uploadedEvents));
                            } else {
                                MessageLog.e(TAG, "UploadSuccess|", eventName, "|", uploadedEvents.size());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            MessageLog.e(TAG, "UploadError|" + throwable.toString());
                        }
                    }));
        } else {
            // Only stable strategies persist events, and only they remove them again after a
            // successful upload.
            if (strategy.stable && mEventRepository != null) {
                mEventRepository.save(event);
            }
            List<ClientEvent> benchmark = null;
            // On first use the buffer is seeded from the repository's sorted events, and the
            // incoming batch is added only for non-stable strategies. For stable strategies it was just saved,
            // so the repository read should already include it.
            if (!mBuffer.containsKey(eventName)) {
                benchmark = mEventRepository.getSortedEvent();
                if (benchmark == null) {
                    benchmark = new ArrayList<>();
                }
                if (!strategy.stable) {
                    benchmark.addAll(event);
                }
                mBuffer.put(eventName, benchmark);
            } else {
                benchmark = mBuffer.get(eventName);
                benchmark.addAll(event);
            }
            // A lastTime of 0 means no dispatch time has been recorded for this name. The first
            // action only records the current time and returns, leaving its events buffered for a
            // later call.
            final long lastTime = mDispatcherHistory.getDispatchTime(eventName);
            long currentTime = TimeStamp.getCurrentTimeStamp();
            if (lastTime == 0) {
                mDispatcherHistory.saveDispatchTime(eventName,  currentTime);
                return;
            }
            // Worked case: with bufferTime 30000 and bufferCount 100, a call 10000 after the last
            // dispatch uploads if 100 or more events are buffered, and waits otherwise. With the
            // default bufferTime of 0, any call after the first one uploads.
            if (currentTime - lastTime >= strategy.bufferTime
                    || benchmark.size() >= strategy.bufferCount) {
                if (Env.isDebug()) {
                    MessageLog.d(TAG, "Upload|", eventName, "|", benchmark.size(), "|", JSON.toJSONString(benchmark));
                } else {
                    MessageLog.e(TAG, "Upload|", eventName, "|", event.size());
                }
                // Keeps a snapshot of the entries being uploaded so success can remove those entries from
                // the buffer and repository.
                final List<ClientEvent> benchmarkCache = new ArrayList<>(benchmark);
                // The dispatch time is recorded before the upload, so a failed upload still starts
                // a new waiting window; its events stay buffered because removal happens only on
                // success.
                mDispatcherHistory.saveDispatchTime(eventName, currentTime);
                List<ClientEvent> targetList = new ArrayList<>();
                if (strategy.mergeTopicKey != null)
                {
                    // keep only the latest event per merge topic value
                    Map<Object, ClientEvent> tmpMap = new HashMap<>();
                    // Worked case with mergeTopicKey "k": A(time 5, k=x), B(time 3, k=x) and C(no
                    // k) give [C, A]. Events with equal times are replaced by the later one in the
                    // list. Unkeyed events come first, and keyed ones follow in HashMap order.
                    for (ClientEvent targetEntry :benchmark) {
                        if (targetEntry.getExt() != null && targetEntry.getExt().containsKey(strategy.mergeTopicKey)) {
                            Object key = targetEntry.getExt().get(strategy.mergeTopicKey);
                            ClientEvent mapValueEntry = tmpMap.get(key);
                            if (mapValueEntry != null && targetEntry.getEventTime() < mapValueEntry.getEventTime()) {
                                continue;
                            }
                            tmpMap.put(key, targetEntry);
                        } else {
                            targetList.add(targetEntry);
                        }
                    }
                    targetList.addAll(tmpMap.values());
                } else {
                    targetList.addAll(benchmark);
                }
                if (Env.isDebug()) {
                    MessageLog.d(TAG, "Upload|", eventName, "|", targetList.size(), "|", JSON.toJSONString(targetList));
                } else {
                    MessageLog.e(TAG, "Upload|", eventName, "|",targetList.size());
                }
                // The dispatch time was already recorded, so a batch that merges to nothing still
                // resets the waiting window.
                if (targetList.isEmpty()) {
                    return;
                }
                // Success removes the whole pre-merge snapshot, so events dropped by merging are
                // cleared along with the ones actually sent.
                mCompositeDisposable.add(mUploadManager.upload(targetList).subscribe(new Consumer<List<ClientEvent>>() {
                    @Override
                    public void accept(List<ClientEvent> uploadedEvents) {
                        if (Env.isDebug()) {
                            MessageLog.d(TAG, "UploadSuccess|", eventName,
                                    "|", uploadedEvents.size(), "|", JSON.toJSONString(uploadedEvents));
                        } else {
                            MessageLog.e(TAG, "UploadSuccess|", eventName, "|", uploadedEvents.size());
                        }
                        // An empty success result leaves the buffer and repository untouched, so
                        // those events are offered again on the next upload.
                        if (uploadedEvents.isEmpty()) {
                            return;
                        }
                        // benchmarkCache is a snapshot, so events added after the upload began
                        // stay in the buffer.
                        List<ClientEvent> buffered = mBuffer.get(eventName);
                        if (buffered != null) {
                            // Removes buffer entries equal to those in the snapshot, judged by
                            // ClientEvent equality.
                            buffered.removeAll(benchmarkCache);
                        }
                        if (strategy.stable) {
                            mEventRepository.remove(benchmarkCache);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MessageLog.e(TAG, "UploadError|" + throwable.toString());
                    }
                }));
            }
        }
    }

    /**
     * Disposes every subscription, pending cold-start timer and in-flight upload subscription held
     * so far; with RxJava's CompositeDisposable, anything added after this is disposed
     * immediately.
     */
    public void shotdown() {
        mCompositeDisposable.dispose();
    }

    public void dispatchNow() {
    }

    /**
     * Per-event-name dispatch rules read by action; the defaults buffer in memory only and upload
     * on every call after the first.
     */
    public static class Strategy {
        /**
         * Compared against the difference of two TimeStamp.getCurrentTimeStamp values, so it uses
         * the same unit.
         */
        public long bufferTime = 0;
        /**
         * Counts buffered entries before merging, so duplicates that merging will collapse still
         * count toward the threshold.
         */
        public long bufferCount = 100;
        /**
         * When true, events are saved to the repository as they arrive and removed after a
         * successful upload.
         */
        public boolean stable = false;
        /**
         * Key looked up in each event's ext map; when set, only the latest event per value of that
         * key is uploaded.
         */
        public String mergeTopicKey = null;
    }

    /**
     * Marker type: action checks for it with instanceof and uploads every batch immediately,
     * ignoring the inherited buffer fields.
     */
    public static final class DirectCommitStrategy extends Strategy {
    }
}
