package com.alibaba.wireless.cbumessage.ability.event;

import android.content.Context;

import com.alibaba.wireless.home.v11.business.haohuo.V11HaoHuoFragment;
import com.alibaba.wireless.newsearch.result.view.QuickSearchListView;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.job.core.ConcurrentTaskSchedulerImpl;
import com.taobao.android.job.core.task.f;

import ability.core.JsonResult;
import logging2.AppLog;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;

public final class WorkerActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public WorkerActionRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AddExpressionAbility$1.notifyExpressionSaved((Context) this.target);
                return;
            case 1:
                ((AKIAbilityCallback) this.target).callback("success", new JsonResult());
                return;
            case 2:
                V11HaoHuoFragment.restoreChildBgImage((V11HaoHuoFragment) this.target);
                return;
            case 3:
                QuickSearchListView.invokeScrollPriceTabToPinnedEdgeLambda((Function0) this.target);
                return;
            default:
                ConcurrentTaskSchedulerImpl ts = (ConcurrentTaskSchedulerImpl) this.target;
                ts.getClass();
                android.os.Process.setThreadPriority(-4);
                String threadName = Thread.currentThread().getName();
                Object[] startArgs = {threadName};
                String.format(Locale.US, "Worker thread %s started", startArgs);
                AppLog.extractThrowable(startArgs);

                while (ts.g) {
                    try {
                        f queuedTask = (f) ts.b.poll(100L, TimeUnit.MILLISECONDS);
                        if (queuedTask != null) {
                            ts.a(queuedTask, false);
                        }
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        break;
                    } catch (Throwable t) {
                        AppLog.error("ConcurrentTaskScheduler", "Worker thread exception: %s", t.getMessage(), t);
                    }
                }

                String exitThreadName = Thread.currentThread().getName();
                Object[] exitArgs = new Object[]{exitThreadName};
                String.format(Locale.US, "Worker thread %s exited", exitArgs);
                AppLog.extractThrowable(exitArgs);
        }
    }
}
