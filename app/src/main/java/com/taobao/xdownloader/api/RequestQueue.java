/*
 * Queues download requests and runs them on thread pools. The constructor builds a default config,
 * binds the shared application context and creates one single-thread dispatch executor and a
 * fixed-size network pool. add() fills a request's missing fields from the config, checks them and
 * rejects duplicates two ways: by object within this queue, and by summary across every queue in
 * the process. Accepted requests wait in a priority queue; once start() runs, the dispatch thread
 * takes them one at a time and either completes them from an existing file or hands a DownloadTask
 * to the network pool. removeFromQueues() clears both duplicate keys so the request can be added
 * again.
 */
package com.taobao.xdownloader.api;

import android.app.Application;
import android.content.IntentFilter;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import b2.FileHashUtils;

import com.taobao.xdownloader.impl.DefaultEnLoaderListener;
import com.taobao.xdownloader.impl.DefaultRetryPolicy;
import com.alibaba.wireless.adapter.ReceiverAdapter;
import com.taobao.message.datasdk.facade.dataCompose.NtfStatusMapper;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import te0.Navigator2;
import com.taobao.xdownloader.impl.Md5FileNameGenerator;

import download.engine.DownloadTask;

import download2.Logger2;
import com.taobao.xdownloader.impl.DefaultHurlNetConnection;

public final class RequestQueue {

    static {
        // Runs once, when the class is first loaded, before any queue exists.
        Navigator2.info(
                "RequestQueue",
                "clinit",
                null,
                "sdkVersion",
                "3.0.1.11-fix2");
        // Calls a no-argument init method on an adapter class by reflection. Any failure is
        // caught, including a missing class or method, so class loading still succeeds.
        if (!TextUtils.isEmpty("com.taobao.downloader.adapter.TBDownloadAdapter") && !TextUtils.isEmpty("init")) {
            try {
                Class<?> c = Class.forName("com.taobao.downloader.adapter.TBDownloadAdapter");
                Method m = c.getDeclaredMethod("init");
                if (m != null) {
                    m.setAccessible(true);
                    m.invoke(c);
                }
            } catch (Throwable t) {
                //Ignore error.
            }
        }
    }

    public interface RequestFilter {
        boolean apply(Request request);
    }

    /**
     * Counter shared by the whole process. Each new queue takes the next value as its queueSeq, so
     * the first queue gets 1. A request group of 0 can therefore mean "not bound to any queue
     * yet".
     */
    public static final AtomicInteger requestSeq = new AtomicInteger(0);

    /**
     * Summaries of requests that are queued or running in any queue of the process. Access is
     * guarded by synchronizing on this set.
     */
    public static final HashSet<String> activeRequestKeys = new HashSet<>();

    public final QueueConfig config;

    /**
     * Switched to true only by the first successful start(), so the dispatch loop is launched
     * once.
     */
    public final AtomicBoolean started = new AtomicBoolean(false);

    /**
     * Per-queue counter for request sequence numbers; the first request that needs one gets 1.
     */
    public final AtomicInteger nextRequestId = new AtomicInteger(0);

    /**
     * Requests waiting for the dispatch thread. take() returns them in the natural ordering of
     * Request.
     */
    public final PriorityBlockingQueue<Request> requestQueue;

    /**
     * Worker pool whose own work queue is also priority ordered, so waiting DownloadTasks are
     * ordered rather than run first in, first out.
     */
    public final ThreadPoolExecutor networkExecutor;

    public final ExecutorService dispatchExecutor;

    /**
     * Request instances accepted by this queue and not yet removed. Access is guarded by
     * synchronizing on the set.
     */
    public final HashSet<Request> requestSet = new HashSet<>();
    {
        new HashSet();
    }

    /**
     * This queue's number, taken from requestSeq. It is written into request.group and used in
     * thread names and log tags.
     */
    public int queueSeq = 0;

    public RequestQueue(@NonNull Application app) {
        requestQueue = new PriorityBlockingQueue<>();
        // Only the first queue built with a non-null app sets the shared context and registers the
        // connectivity-change receiver. The lock stops two queues built at the same time from both
        // registering.
        synchronized (Logger2.class) {
            if (Logger2.context == null && app != null) {
                Logger2.context = app.getApplicationContext();
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                ReceiverAdapter.registerReceiver(Logger2.context, new ReqQueueReceiver(), filter);
            }
        }
        // Construction fails if no queue has ever supplied a non-null app.
        if (Logger2.context == null) {
            throw new RuntimeException("context is null");
        }

        // Defaults: three network threads, stopping allowed, mobile network, Md5FileNameGenerator
        // names, the default retry policy and DefaultHurlNetConnection. cachePath starts empty so
        // the block below resolves a real directory.
        QueueConfig qc = new QueueConfig();
        qc.threadPoolSize= 3;
        qc.allowStop = true;
        qc.cachePath = "";
        qc.network = Request.Network.MOBILE;
        qc.nameGenerator = new Md5FileNameGenerator();
        qc.loaderHelper =new DefaultRetryPolicy();
        qc.netConnectionClass = DefaultHurlNetConnection.class;

        this.config = qc;
        if (Logger2.context == null) {
            throw new RuntimeException("context is null");
        }

        // Prefers the app's external files directory when storage reports "mounted". If that
        // throws or returns null, the internal files directory is used instead, so cachePath is
        // never empty after this block.
        if (TextUtils.isEmpty(config.cachePath)) {
            try {
                if ("mounted".equals(Environment.getExternalStorageState())) {
                    File cache = Logger2.context.getExternalFilesDir(null);
                    if (cache != null) {
                        config.cachePath = cache.getAbsolutePath();
                    }
                }
            } catch (Throwable e) {
                //Ignore exception
            }
            if (TextUtils.isEmpty(config.cachePath)) {
                config.cachePath = Logger2.context.getFilesDir().getAbsolutePath();
            }
        }

        boolean mallowStop = config.allowStop;
        queueSeq = requestSeq.incrementAndGet();

        if (Navigator2.isLoggable(2)) {
            Navigator2.info(
                    "RequestQueue", "new",
                    getQueueSeqText(),
                    "queueConfig", config
            );
        }

        // A single dispatch thread means requests leave requestQueue strictly one at a time.
        dispatchExecutor = Executors.newSingleThreadExecutor(
                new NamedThreadFactory(NtfStatusMapper.buildIndexedName("TBLoader-Dispatch", queueSeq))
        );

        int threadpool = config.threadPoolSize;

        // The core size equals the maximum size, so the pool holds at most threadPoolSize threads;
        // with the default config that is 3.
        networkExecutor = new ThreadPoolExecutor(
                threadpool,threadpool,0,TimeUnit.MILLISECONDS,new PriorityBlockingQueue<>()
                ,new NamedThreadFactory(NtfStatusMapper.buildIndexedName("TBLoader-Network", queueSeq))
        );
        // The keep-alive must be set to a non-zero value before allowCoreThreadTimeOut(true),
        // which throws IllegalArgumentException when keep-alive is zero. Together these let idle
        // core threads exit after 180 seconds.
        networkExecutor.setKeepAliveTime(180L, TimeUnit.SECONDS);
        networkExecutor.allowCoreThreadTimeOut(true);

    }

    @AnyThread
    public void add(@NonNull Request request) {
        // Once either executor is shut down, add only logs and the request's listener is not
        // called.
        if (dispatchExecutor.isShutdown() || networkExecutor.isShutdown()) {
            Navigator2.warn(
                    "RequestQueue", "add fail as queue already stop",
                    request != null ? request.getTag() : null,
                    "mDispatchExecutor", dispatchExecutor.isTerminated(),
                    "mNetworkExecutor", networkExecutor.isTerminated()
            );

        } else if (request == null || TextUtils.isEmpty(request.url)) {
            // A null request or an empty URL is only logged, because there may be no listener to
            // report to.
            Navigator2.error(
                    "RequestQueue", "add fail",
                    request != null ? request.getTag() : null,
                    "reason", "request url is null."
            );
        } else {
            // Every unset field is filled from the config, so the code below can rely on a
            // listener, a priority, a network and so on. The name is generated from the URL.
            if (request.listener == null ) {
                request.listener = new DefaultEnLoaderListener();
            }

            if (TextUtils.isEmpty(request.name)) {
                request.name = config.nameGenerator.generate(request.url);
            }

            if (TextUtils.isEmpty(request.cachePath)) {
                request.cachePath = this.config.cachePath;
            }

            if (request.priority == null) {
                request.priority = Request.Priority.NORMAL;
            }

            if (request.network == null) {
                request.network = config.network;
            }

            if (request.retryPolicy == null) {
                request.retryPolicy = config.loaderHelper;
            }

            if (request.netConnectionClass == null) {
                request.netConnectionClass = config.netConnectionClass;
            }

            // The request needs a non-empty name and cachePath, and cachePath must be either not
            // yet existing or a directory. For example, a cachePath pointing to an existing
            // regular file fails with -20.
            boolean validParams = !TextUtils.isEmpty(request.name);
            File cacheDir = null;
            if (!TextUtils.isEmpty(request.cachePath)) {
                cacheDir = new File(request.cachePath);
                if (!(!TextUtils.isEmpty(request.name) && cacheDir != null
                        && (!cacheDir.exists() || cacheDir.isDirectory()))) {
                    validParams = false;
                }
            } else {
                validParams = false;
            }

            if (!validParams) {
                request.listener.onError(-20, "param is illegal.");
                Navigator2.error(
                        "RequestQueue", "add fail",
                        request.getTag(),
                        "reason", "param is illegal."
                );
                return;
            }

            // A paused request must be resumed before it is added again; otherwise it fails with
            // -21.
            if (Request.Status.PAUSED.equals(request.getStatus())) {
                request.listener.onError(-21, "request is paused, please resume() first.");
                Navigator2.warn(
                        "RequestQueue", "add fail",
                        request.getTag(),
                        "reason", "request is paused, please resume() first."
                );
            } else if (request.group != 0 && request.group != this.queueSeq) {
                // request.group holds the queueSeq of the queue that first accepted the request.
                // For example, a request with group 1 added to queue 2 is refused with -22.
                request.listener.onError(-22, "request is already exist last queue.");
                Navigator2.warn(
                        "RequestQueue", "add fail",
                        request.getTag(),
                        "curQueueSeq", this.queueSeq,
                        "reason", "request is already exist last queue."
                );
            } else {
                // The first acceptance binds the request to this queue. The sequence number is
                // given once and kept when the request is added again.
                if (request.group == 0) {
                    request.group = queueSeq;
                }

                if (request.sequence == 0) {
                    request.sequence = nextRequestId.incrementAndGet();
                }

                // Adding the same instance while it is still held by this queue fails with -23,
                // before activeRequestKeys is touched.
                synchronized (this.requestSet) {
                    //requestSet is just for check exist
                    if (this.requestSet.contains(request)) {
                        request.listener.onError(-23, "exist another same request obj.");
                        Navigator2.warn(
                                "RequestQueue", "add fail",
                                request.getTag(),
                                "reason", "exist another same request obj."
                        );
                        return;
                    }

                    this.requestSet.add(request);
                }

                // Resets status and result left over from any earlier run, so a request that is
                // added again starts from a clean state.
                request.queue = this;
                request.startTime = System.currentTimeMillis();
                request.status = Request.Status.STARTED;
                request.paused = false;
                request.result.message = "";
                request.result.code = 0;
                request.result.detail = null;
                request.result.success = true;
                request.result.totalSize = 0L;
                request.result.downloadSize = 0L;
                request.result.costTime = 0L;
                if (Navigator2.isLoggable(1)) {
                    Navigator2.debug(
                            "RequestQueue", "add",
                            request.getTag(),
                            "request", request
                    );
                }
                /* request add */
                boolean result = false;

                // Second duplicate check, by summary across all queues. Recording the summary and
                // enqueuing happen under one lock, so two concurrent adds with equal summaries
                // cannot both get through.
                synchronized (activeRequestKeys) {
                    if (activeRequestKeys.contains(request.getSummary())) {
                        request.listener.onError(-23, "exist another same (url+name+path) request.");
                        Navigator2.warn(
                                "RequestQueue", "add fail",
                                request.getTag(),
                                "reason", "exist another same (url+name+path) request."
                        );
                        result = true;
                    }else {
                        activeRequestKeys.add(request.getSummary());
                        requestQueue.add(request);
                    }
                }

                // Undoes the requestSet entry made above, so the rejected object can still be
                // added later.
                if (result) {
                    synchronized (requestSet) {
                        requestSet.remove(request);

                    }
                    return;
                }

            }
        }

    }

    /** Cancels a request given to this queue; the request tells its listener. */
    public void cancel(Request request) {
        // A null request is ignored.
        if (request != null) {
            request.cancel();
        }
    }

    /**
     * Until this runs, adding the same object to this queue, or a request with the same summary to
     * any queue, is rejected with -23.
     */
    public final void removeFromQueues(Request request) {
        synchronized (activeRequestKeys) {
            activeRequestKeys.remove(request.getSummary());
        }
        synchronized (requestSet) {
            requestSet.remove(request);
        }

    }

    public final void start() {
        if (dispatchExecutor.isShutdown() || networkExecutor.isShutdown()) {
            Navigator2.warn(
                    // 启动失败的reason原因描述：
                    //      dispatchExecutor or networkExecutor already shutdown.
                    "RequestQueue", "start fail",
                    getQueueSeqText(),
                    "reason", "already stoped"
            );
        } else if (started.compareAndSet(false, true)) {
            if (Navigator2.isLoggable(2)) {
                Navigator2.info(
                        "RequestQueue", "start",
                        getQueueSeqText(),
                        "threadPoolSize", networkExecutor.getCorePoolSize()
                );
            }

            // Dispatch loop on the single dispatch thread; take() blocks while the queue is empty.
            dispatchExecutor.execute(new Runnable() {
                public void run() {
                    while (true) {
                        try {
                            Request request = RequestQueue.this.requestQueue.take();
                            if (request != null) {
                                // A request stopped while it waited is not downloaded; its
                                // listener is told its current state instead.
                                if (request.isStopped()) {
                                    Navigator2.warn(
                                            "RequestQueue", "dispatch break",
                                            request.getTag()
                                    );
                                    request.notifyListener();
                                } else {
                                    boolean cache = false;
                                    File targetFile;
                                    // Uses the cache only when useCache is set and cachePath/name
                                    // already exists with a length above zero. A zero-byte file is
                                    // downloaded again.
                                    if (request.useCache) {
                                        targetFile = new File(request.cachePath, request.name);
                                        // an existing non-empty target file counts as a cache hit
                                        if (targetFile.exists() && targetFile.length() > 0L) {
                                            if (!TextUtils.isEmpty((CharSequence) null)) {
                                                FileHashUtils.hash(targetFile);
                                                throw null;
                                            }
                                            cache = true;
                                        }
                                    }

                                    if (!cache) {
                                        // If the network pool was shut down after this request was
                                        // taken, the listener gets -23.
                                        if (networkExecutor.isShutdown()) {
                                            request.listener.onError(-23, "request queue is already stop.");
                                            Navigator2.warn(
                                                    "RequestQueue", "dispatch fail",
                                                    request.getTag(),
                                                    "reason", "request queue is already stop."
                                            );
                                        } else {
                                            synchronized (RequestQueue.this) {
                                                networkExecutor.execute(new DownloadTask(request));
                                            }
                                        }
                                    } else {
                                        if (Navigator2.isLoggable(2)) {
                                            Navigator2.info(
                                                    "RequestQueue", "dispatch end",
                                                    request.getTag(),
                                                    "reason", "request hit target file cache"
                                            );
                                        }

                                        // A cache hit finishes as COMPLETED and successful without
                                        // any network work.
                                        request.setStatus(Request.Status.COMPLETED);
                                        request.result.success = true;
                                        request.notifyListener();
                                    }
                                }
                            }
                        } catch (InterruptedException e) {
                            // Interrupting the dispatch thread ends the loop, and any requests
                            // still waiting stay in requestQueue.
                            Navigator2.warn(
                                    "RequestQueue", "dispatch",
                                    getQueueSeqText(),
                                    "exit as " + "InterruptedException"
                            );
                            return;
                        }
                    }
                }
            });
        } else {
            // A second or later start() only logs.
            Navigator2.warn(
                    // 启动失败的reason原因描述：
                    //     already started
                    "RequestQueue", "start fail",
                    getQueueSeqText(),
                    "reason", "already started"
            );
        }

    }

    public final String getQueueSeqText() {
        return String.valueOf(this.queueSeq);
    }

    /**
     * Every thread from one factory gets the same fixed name, with no per-thread index, and normal
     * priority (5).
     */
    public final class NamedThreadFactory implements ThreadFactory {
        public final String threadName;

        public NamedThreadFactory(String name) {
            this.threadName = name;
        }
        @Override
        public final Thread newThread(Runnable r) {
            Thread t = new Thread(r, this.threadName);
            t.setPriority(5);
            return t;
        }
    }

}
