/*
 * Runs one request through two groups of registered pipelines and reports results to an observer
 * through posts to Handler_. sync and async wrap each pipeline in SafeDataPipeline, append it to
 * its group and return this for chaining. The sync group runs in order on a single pool task and
 * delivers one onSyncResult. Each async pipeline runs on its own task and delivers its own
 * onAsyncResult. Every delivery counts down a latch shared by one execute call, and the delivery
 * that brings it to zero calls onCompleted.
 */
package com.alibaba.wireless.model.service.impl;

import android.os.Looper;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.model.Request;
import com.alibaba.wireless.model.Response;
import com.alibaba.wireless.model.observable.IDataObserver;
import com.alibaba.wireless.model.observable.SafeObserver;
import com.alibaba.wireless.model.pipeline.DataPipelineGroup;
import com.alibaba.wireless.model.pipeline.IDataPipeline;
import com.alibaba.wireless.model.pipeline.SafeDataPipeline;
import com.alibaba.wireless.model.service.IDataService;
import com.alibaba.wireless.util.Handler_;

import java.util.concurrent.CountDownLatch;

public class DataServiceImpl implements IDataService {

    /**
     * Both groups are shared by every execute call on this instance and are read live rather than
     * copied.
     */
    final DataPipelineGroup mSyncGroup = new DataPipelineGroup();
    final DataPipelineGroup mAsyncGroup = new DataPipelineGroup();

    @Override
    public IDataService sync(IDataPipeline pipeline) {
        mSyncGroup.getQueue().add(new SafeDataPipeline(pipeline));
        return this;
    }

    @Override
    public IDataService async(IDataPipeline pipeline) {
        mAsyncGroup.getQueue().add(new SafeDataPipeline(pipeline));
        return this;
    }

    @Override
    public void execute(final Request request, IDataObserver observer) {
        // With no observer, debug builds throw and other builds return without running any
        // pipeline.
        if (observer == null) {
            if (Global.isDebug()) {
                throw new NullPointerException("observer is null");
            }
            return;
        }
        // Wrapping keeps callback exceptions inside the posted runnables; an observer that is
        // already a SafeObserver is not wrapped twice.
        if (!(observer instanceof SafeObserver)) {
            observer = new SafeObserver(observer);
        }

        final IDataObserver finalObserver = observer;
        // counts down once per delivered pipeline result, sync and async together
        final CountDownLatch countDownLatch = new CountDownLatch(mSyncGroup.count() + mAsyncGroup.count());

        // onPrepare runs at once on the main looper and is posted otherwise, so observers always
        // get it through that thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            observer.onPrepare();
        } else {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    finalObserver.onPrepare();
                }
            });
        }

        // Example: 2 sync and 3 async pipelines give a latch of 5; the sync delivery takes 2 and
        // each async delivery 1, and the fifth count fires onCompleted. With no pipelines the
        // latch starts at 0 and nothing is delivered, so onCompleted is not called.
        syncExcute(request, observer, countDownLatch);
        asyncExcute(request, observer, countDownLatch);
    }

    private void syncExcute(final Request request, final IDataObserver observer, final CountDownLatch countDownLatch) {
        try {
            if (mSyncGroup.count() > 0) {
                // Sized before the task runs; index i holds the response of the i-th sync
                // pipeline.
                final Response[] responses = new Response[mSyncGroup.count()];
                AliThreadPool.runNow(new Runnable() {
                    @Override
                    public void run() {
                        // Holds the same monitor that asyncExcute takes while scheduling, so the
                        // sync pipeline calls and the async scheduling loop never hold it at the
                        // same time.
                        synchronized (mAsyncGroup) {
                            for (int i = 0; i < mSyncGroup.getQueue().size(); i++) {
                                // A failing pipeline leaves null at its index, because
                                // SafeDataPipeline returns null.
                                responses[i] = mSyncGroup.getQueue().get(i).call(request);
                            }
                        }

                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                observer.onSyncResult(responses);
                                // Counts down once per sync pipeline, for example taking the latch
                                // from 5 to 3 when there are 2.
                                for (int i = 0; i < responses.length; i++) {
                                    countDownLatch.countDown();
                                }
                                // Fires only if this delivery is the last one, for example when
                                // every async result arrived first.
                                if (countDownLatch.getCount() == 0) {
                                    observer.onCompleted();
                                }
                            }
                        });
                    }
                });
            }
        } catch (Throwable t) {
            // Only failures while scheduling the task land here; failures inside pipelines are
            // already caught by SafeDataPipeline. Debug builds rethrow them.
            t.printStackTrace();
            if (Global.isDebug()) {
                throw t;
            }
        }
    }

    private void asyncExcute(final Request request, final IDataObserver observer, final CountDownLatch countDownLatch) {
        try {
            if (mAsyncGroup.count() > 0) {
                synchronized (mAsyncGroup) {
                    for (int i = 0; i < mAsyncGroup.getQueue().size(); i++) {
                        // A final local per iteration makes each task call its own pipeline.
                        final IDataPipeline pipeline = mAsyncGroup.getQueue().get(i);

                        AliThreadPool.runNow(new Runnable() {
                            @Override
                            public void run() {

                                // Runs on the pool task after the scheduling loop has moved on,
                                // outside the lock.
                                final Response response = pipeline.call(request);

                                Handler_.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Each callback carries exactly one response, which may be
                                        // null.
                                        observer.onAsyncResult(response);
                                        countDownLatch.countDown();
                                        if (countDownLatch.getCount() == 0) {
                                            observer.onCompleted();
                                        }
                                    }
                                });

                            }
                        });

                    }
                }
            }
        } catch (Throwable t) {
            // As in syncExcute, only scheduling failures are caught here, and debug builds rethrow
            // them.
            t.printStackTrace();
            if (Global.isDebug()) {
                throw t;
            }
        }
    }

}
