// Stand-in for the launch-task scheduler class LaunchScheduler: at each lifecycle moment it asks
// the generator for that stage's tasks and their order, gets each task by name from the task
// provider and runs it on the calling thread, each after the tasks it waits for. A one-time task
// that has run is skipped; a task that fails is logged and the stage goes on. The generator is
// told whether the main process is absent: false in the main process, true in the others (this
// stand-in sees no other process).
package com.taobao.android.launcher;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import com.taobao.android.job.core.DAGSchedulerConfig;
import com.taobao.android.job.core.DAGStage;
import com.taobao.android.job.core.h;
import com.taobao.android.job.core.task.ExecutionSummary;
import com.taobao.android.job.core.task.Task;
import com.taobao.android.launcher.biz.task.OneTimeTask;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.android.launcher.common.OnDemandExtReceiver;
import com.taobao.android.launcher.common.OnDemandReceiver;
import com.taobao.android.launcher.config.Configuration;
import com.taobao.android.launcher.config.Generator;

public class LaunchScheduler {
    private static final String TAG = "LaunchScheduler";
    protected final Configuration configuration;
    protected final String processName;
    protected final Generator<String> generator;

    public LaunchScheduler(Configuration configuration) {
        this(null, configuration);
    }

    protected LaunchScheduler(String processName, Configuration configuration) {
        this.processName = processName;
        this.configuration = configuration;
        this.generator = configuration == null ? null : configuration.generator;
    }

    public static LaunchScheduler create(String processName, Configuration configuration) {
        return new LaunchScheduler(processName, configuration);
    }

    protected boolean isMainProcess() {
        return processName == null || processName.equals(LauncherRuntime.PROCESS_MAIN);
    }

    private interface Stage {
        void fill(Generator<String> generator, h<String> builder, boolean mainProcessNotExists);
    }

    // Builds one stage with the generator and runs its tasks in order.
    protected void runStage(String name, Stage stage) {
        if (configuration == null || configuration.generator == null) {
            return;
        }
        h<String> builder = new h<>();
        stage.fill(configuration.generator, builder, !isMainProcess());
        runTasks(name, builder);
    }

    // Runs the tasks of one built stage in their order.
    private void runTasks(String name, h<String> builder) {
        for (String taskName : builder.order()) {
            Task<String, Void> task = configuration.taskProvider == null ? null
                    : configuration.taskProvider.provideTask(taskName);
            if (task == null) {
                Log.w(TAG, name + ": no task named " + taskName);
                continue;
            }
            if (task instanceof OneTimeTask && ((OneTimeTask) task).intercept((Task<String, Void>) null)) {
                continue;
            }
            long start = System.currentTimeMillis();
            try {
                task.execute();
            } catch (Throwable e) {
                Log.e(TAG, name + ": " + taskName + " failed", e);
            }
            Log.d(TAG, name + ": " + taskName + " " + (System.currentTimeMillis() - start) + "ms");
        }
    }

    /** The executor configuration of a scheduler of its own; this one runs its stages on the calling thread. */
    protected DAGSchedulerConfig<String, Void> createConfig() {
        return null;
    }

    protected DAGSchedulerConfig<String, Void> createDemandConfig() {
        return null;
    }

    /** An empty stage, which a DAGTaskChain fills with the stage's tasks. */
    protected DAGStage<String, Void> createStage(String name) {
        return new DAGStage<>();
    }

    /** Runs the tasks of a filled stage in their order, then tells the runnable the stage is done. */
    protected void schedule(DAGStage<String, Void> stage, StageRunnable<String, Void> runnable) {
        if (configuration == null) {
            return;
        }
        runTasks(String.valueOf(stage), stage.graph());
        if (runnable != null) {
            runnable.onComplete(stage, new ExecutionSummary());
        }
    }

    /** Readies the scheduler at attach time; the stages run when the receiver is told of each moment. */
    public void schedule() {
    }

    public OnDemandReceiver asReceiver() {
        return new OnDemandReceiver() {
            @Override
            public void onAppAttach(Context context) {
                runStage("attach", (g, b, noMain) -> {
                    g.genMainAttachHead(b, noMain);
                    g.genMainAttach(b, noMain);
                    g.genMainAttachTail(b, noMain);
                    if (noMain) {
                        g.genChannelAttach(b);
                    }
                });
            }

            @Override
            public void onAppCreated(Context context) {
                runStage("create", (g, b, noMain) -> {
                    g.genMainCreate(b, noMain);
                    g.genMainLaunch(b, noMain);
                });
            }

            @Override
            public void onFirstActivityCreated(Activity activity) {
                runStage("firstActivity", (g, b, noMain) -> g.genMainFirstActivity(b, noMain));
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
                runStage("idle", (g, b, noMain) -> {
                    g.genMainIdle(b);
                    g.genMainIdle5s(b);
                    g.genMainIdle10s(b);
                    g.genMainIdle15s(b);
                    g.genMainIdle30s(b);
                });
            }

            @Override
            public void onSchemaWaked(Activity activity) {
                runStage("schemaWaked", (g, b, noMain) -> g.genMainSchemaWaked(b));
            }

            @Override
            public void onSchemaPushWaked(Activity activity) {
                runStage("schemaPushWaked", (g, b, noMain) -> g.genMainSchemaPushWaked(b));
            }

            @Override
            public void onBootFinished() {
                runStage("bootFinished", (g, b, noMain) -> {
                    g.genMainBootHead(b);
                    g.genMainBootFinished(b);
                });
            }

            @Override
            public void onColdLogin() {
                runStage("coldLogin", (g, b, noMain) -> g.genMainColdLogin(b));
            }

            @Override
            public void onLogin() {
                runStage("login", (g, b, noMain) -> g.genMainLogin(b));
            }

            @Override
            public void onLogout() {
                runStage("logout", (g, b, noMain) -> g.genMainLogout(b));
            }

            @Override
            public void onForeground(Activity activity) {
                runStage("foreground", (g, b, noMain) -> g.genMainForeground(b));
            }

            @Override
            public void onBackground(Activity activity) {
                runStage("background", (g, b, noMain) -> g.genMainBackground(b));
            }
        };
    }

    public OnDemandExtReceiver asExtReceiver() {
        return () -> runStage("backgroundDeepIdle", (g, b, noMain) -> g.genMainBackgroundDeepIdle(b));
    }
}
