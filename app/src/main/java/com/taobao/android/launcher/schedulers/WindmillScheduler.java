/*
 * Runs the launcher's staged startup jobs during three app lifecycle events: app attach, app
 * creation and first activity creation. Each of these builds a named DAG stage, lets the inherited
 * generator fill it with tasks, and schedules it with a callback that reports the finished stage's
 * summary. All other lifecycle callbacks, and the plain schedule() entry point, do nothing. The
 * executor behind the stages is built once in createConfig, with this object registered as its
 * interceptor.
 */
package com.taobao.android.launcher.schedulers;

import android.app.Activity;
import android.content.Context;

import com.taobao.android.job.core.DAGSchedulerConfig;
import com.taobao.android.job.core.DAGStage;
import com.taobao.android.job.core.DAGTaskChain;
import com.taobao.android.job.core.helper.ThreadPoolHelpers;
import com.taobao.android.job.core.task.ExecutionSummary;
import com.taobao.android.launcher.DAGExecutor;
import com.taobao.android.launcher.DAGExecutorParam;
import com.taobao.android.launcher.DAGExecutors;
import com.taobao.android.launcher.LaunchScheduler;
import com.taobao.android.launcher.StageRunnable;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.android.launcher.common.OnDemandReceiver;
import com.taobao.android.launcher.config.Configuration;
import com.taobao.android.launcher.report.ExecutionReporter;

public class WindmillScheduler extends LaunchScheduler implements OnDemandReceiver, DAGExecutor.Interceptor {

    public WindmillScheduler(Configuration configuration) {
        super(configuration);
    }

    @Override
    protected DAGSchedulerConfig<String, Void> createConfig() {
        // The helper derives the thread count from a factor of 0.0, and the same count is passed
        // twice to the executor factory.
        int poolSize = ThreadPoolHelpers.poolSize(0.0);
        // Passing this registers adjustParam below as the executor's interceptor hook.
        DAGExecutor executor = DAGExecutors.create("launcher", poolSize, poolSize, 5, this);
        return new DAGSchedulerConfig<String, Void>(executor);
    }

    @Override
    protected DAGSchedulerConfig<String, Void> createDemandConfig() {
        // No separate on-demand config is supplied.
        return null;
    }

    @Override
    public void schedule() {

    }

    @Override
    public boolean adjustParam(DAGExecutorParam param) {
        // Leaves the param untouched and reports false.
        return false;
    }

    @Override
    public OnDemandReceiver asReceiver() {
        // The scheduler itself receives the on-demand lifecycle events.
        return this;
    }

    @Override
    public void onColdLogin() {

    }

    @Override
    public void onLogin() {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onBackground(Activity activity) {

    }

    @Override
    public void onForeground(Activity activity) {

    }

    @Override
    public void onSchemaWaked(Activity activity) {

    }

    @Override
    public void onSchemaPushWaked(Activity activity) {

    }

    @Override
    public void onAppAttach(Context context) {
        // The name "w-a" labels this stage, which is how it appears when its summary is reported.
        DAGStage<String, Void> stage = createStage("w-a");
        DAGTaskChain chain = DAGTaskChain.from(stage);
        // Tasks are added to the chain before scheduling, so the stage is complete when it is
        // handed over.
        generator.genWindmillAttach(chain);
        schedule(stage, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary summary) {
                // Reports through LauncherRuntime.sContext rather than the context argument,
                // because the callback may run after this method has returned.
                ExecutionReporter.reportDAGStage(LauncherRuntime.sContext, stage, summary);
            }
        });
    }

    @Override
    public void onAppCreated(Context context) {
        // Same flow as onAppAttach, but with the creation task set under the name "w-a-c".
        DAGStage<String, Void> stage = createStage("w-a-c");
        DAGTaskChain chain = DAGTaskChain.from(stage);
        generator.genWindmillCreate(chain);
        schedule(stage, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary summary) {
                ExecutionReporter.reportDAGStage(LauncherRuntime.sContext, stage, summary);
            }
        });
    }

    @Override
    public void onBootFinished() {

    }

    @Override
    public void onFirstActivityCreated(Activity activity) {
        // Same flow again, for the first activity, under the name "w-f-a".
        DAGStage<String, Void> stage = createStage("w-f-a");
        DAGTaskChain chain = DAGTaskChain.from(stage);
        generator.genWindmillFirstActivity(chain);
        schedule(stage, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary summary) {
                ExecutionReporter.reportDAGStage(LauncherRuntime.sContext, stage, summary);
            }
        });
    }

    @Override
    public void onFirstActivityStarted(Activity activity) {

    }

    @Override
    public void onFirstActivityStopped(Activity activity) {

    }

    @Override
    public void onFirstActivityDestroyed(Activity activity) {

    }

    @Override
    public void onIdle() {

    }
}
