/*
 * Gates a task on its BHRSolution. realStart asks the solution's runnable and, only on true, calls
 * prepare, which runs the solution's onPrepare, and then the subclass's run. start either calls
 * realStart directly or, when the solution wants to take over, hands it to takeOverRun as a
 * Runnable whose failures are reported instead of thrown. With a null solution, runnable returns
 * false, so run is never called.
 */
package com.taobao.android.behavir.task;

import androidx.annotation.NonNull;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.solution.BHRSolution;
import com.taobao.android.behavir.util.ExceptionUtils;
import com.taobao.android.testutils.log.StepDebugLogUtil;

/**
 * 调用solution并执行runnable驱动cep任务
 */
public abstract class SolutionTask extends Task {
    private static final String TAG = "BHRSolutionTask";
    private BHRSolution mSolution = null;

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    public SolutionTask(@NonNull BHRSolution solution, @NonNull BHRTaskConfigBase config, @NonNull Object event) {
        super(config, event);
        mSolution = solution;
    }

    @Override
    public void start() {
        // When taking over, the solution decides when the Runnable runs. Exceptions from realStart
        // are caught only on this path; the direct call below lets them propagate.
        if (mSolution != null && mSolution.isNeedTakeOverRun()) {
            mSolution.takeOverRun(getContext(), new Runnable() {
                public void run() {
                    try {
                        realStart();
                    } catch (Throwable throwable) {
                        ExceptionUtils.catchErrorToUm(TAG, "0", throwable.getMessage());
                        ExceptionUtils.catchException(TAG, throwable);
                    }
                }
            });
        } else {
            realStart();
        }
    }

    public BHRSolution getSolution() {
        return mSolution;
    }

    /**
     * 执行solution的onPrepare
     */
    @Override
    public void prepare() {
        if (mSolution != null) {
            mSolution.onPrepare(getContext());
        }
        StepDebugLogUtil.d("task", TAG, "task_execute", "task_get_input", 10008,
                "solution执行onPrepare结束");
    }

    /**
     * 执行runnable后返回true才执行run
     */
    public boolean runnable() {
        return mSolution != null && mSolution.runnable(getContext());
    }

    /**
     * prepare happens only after runnable returns true, so onPrepare is never called for a task
     * the solution rejects.
     */
    protected void realStart() {
        if (runnable()) {
            StepDebugLogUtil.d("task", TAG, "solution_runnable",
                    "solution_runnable", 10006,
                    "solution执行runnable结束，返回true");
            prepare();
            run();
        } else {
            StepDebugLogUtil.e("task", TAG, "solution_runnable",
                    "solution_runnable", 10006,
                    "solution执行runnable结束，返回false");
        }
    }

    /**
     * Subclasses supply the work, which realStart runs right after prepare.
     */
    @Override
    public abstract void run();
}
