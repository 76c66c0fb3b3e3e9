/*
 * Defines the launch-statistics recorder: it is started, collects stage summaries and jank counts,
 * then submits, dumps or tears down. The Lazy holder supplies a default instance.
 */
package com.taobao.android.launcher.statistics;

import android.content.Context;

import com.taobao.android.job.core.task.ExecutionSummary;

import java.util.Map;

public abstract class Startup {

    /**
     * The package-private constructor keeps subclasses inside this package.
     */
    Startup() {}

    public abstract void start();

    public abstract void addStage(String phase, ExecutionSummary summary,
                                  Map<String, ExecutionSummary> summaryMap);

    public abstract void addJank(int count, long span);

    public abstract void submit(Context context);

    public abstract void dump(Context context);

    public abstract void teardown();

    static final class Lazy {
        /**
         * Created when Lazy is first accessed.
         */
        static final Startup instance = new StartupDefaultImpl();
    }
}
