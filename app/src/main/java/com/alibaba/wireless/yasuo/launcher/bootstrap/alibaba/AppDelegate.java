/*
 * Builds a launch scheduler for the current process and drives it from application lifecycle
 * events. bindApp must run first: it initialises LauncherRuntime, builds a Configuration around
 * the task provider and module generator, creates the scheduler and publishes its receiver and
 * configuration in static LauncherRuntime fields. attachBaseContext then binds launch-state
 * listeners, starts scheduling and hooks the first created activity, and onCreate reports attach
 * and create to the receiver. The schemaExecuted flag stops the first-activity hook from sending a
 * second schema wake once an explicit wake path has run.
 */
package com.alibaba.wireless.yasuo.launcher.bootstrap.alibaba;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.twist.AppStateRegister;
import com.alibaba.wireless.yasuo.launcher.bootstrap.AppDelegateInner;
import com.alibaba.wireless.yasuo.launcher.bootstrap.Options;
import com.alibaba.wireless.yasuo.launcher.impl.LauncherDeffer;
import com.alibaba.wireless.yasuo.launcher.impl.LauncherFactory;
import com.taobao.android.job.core.task.TaskProvider;
import com.taobao.android.launcher.LaunchScheduler;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.android.launcher.common.OnDemandExtReceiver;
import com.taobao.android.launcher.config.Configuration;
import com.taobao.android.launcher.config.Generator;
import com.taobao.android.launcher.statistics.trace.DAGTraceX;
import com.ut.device.UTDevice;

public class AppDelegate implements AppDelegateInner {

    private LaunchScheduler scheduler;

    private AppStateRegister appStateRegister;

    /**
     * Set by onSchemaWaked, onSchemaPushWaked and executePreLinkOrNot, and read only in the
     * first-activity callback.
     */
    private boolean schemaExecuted;

    private Options options;

    private Application application;

    @Override
    public void bindApp(final Application application, final Options options, final TaskProvider<String, Void> taskProvider, final Generator<String> moduleRegister) {
        this.application = application;
        this.options = options;
        LauncherRuntime.init(application, options.packageName, options.processName, options.startTime);
        LauncherFactory factory = new LauncherFactory();
        LauncherDeffer<String, Void> deffer = new LauncherDeffer<String, Void>();
        Configuration configuration = new Configuration.Builder(factory, taskProvider, moduleRegister)
                .bizSwitch("default")
                .taskDeffer(deffer).build();
        // The scheduler is created per process name, after LauncherRuntime.init has received the
        // same options.
        scheduler = LaunchScheduler.create(options.processName, configuration);
        // Published statically, so a later bindApp replaces both values for every reader.
        LauncherRuntime.sReceiver = scheduler.asReceiver();
        LauncherRuntime.sConfiguration = configuration;
        appStateRegister = new AppStateRegister();
    }

    @Override
    public void attachBaseContext(Context base) {
        // The delay passed is 60 * 1000 = 60000.
        UTDevice.setCollectDelayTime(60 * 1000);
        // This reads options set by bindApp, so calling it before bindApp throws
        // NullPointerException. The isEmpty check also guards against a null processName before
        // contains. Only processes whose name contains ":channel" change the calling thread's
        // priority.
        if (!TextUtils.isEmpty(this.options.processName) && this.options.processName.contains(":channel")) {
            android.os.Process.setThreadPriority(Thread.NORM_PRIORITY);
        }
        // The base context is ignored, and the application stored by bindApp is used instead.
        attachBaseContextInternal(application);
    }

    @Override
    public void onCreate() {
        // Attach is reported first, then a possible schema wake, then creation, so the wake always
        // falls between the two.
        scheduler.asReceiver().onAppAttach(LauncherRuntime.sContext);
        executePreLinkOrNot();
        scheduler.asReceiver().onAppCreated(LauncherRuntime.sContext);
    }

    @Override
    public void onSchemaWaked() {
        scheduler.asReceiver().onSchemaWaked(null);
        schemaExecuted = true;
    }

    @Override
    public void onSchemaPushWaked() {
        scheduler.asReceiver().onSchemaPushWaked(null);
        schemaExecuted = true;
    }

    /**
     * For launch types other than 0 and 4, for example 1, a wake is sent with no activity. The
     * flag is then set, so the first activity created will not trigger another one.
     */
    private void executePreLinkOrNot() {
        // launch types 0 and 4 do not trigger a schema wake here
        if (LauncherRuntime.sLaunchType != 0 && LauncherRuntime.sLaunchType != 4) {
            scheduler.asReceiver().onSchemaWaked(null);
            schemaExecuted = true;
        }
    }

    /**
     * This runs during attachBaseContext, so the listeners are bound and scheduling starts before
     * onCreate.
     */
    private void attachBaseContextInternal(final Application application) {
        AppStateRegister.LaunchStateListener listener = new AppStateRegister.LaunchStateListener() {
            @Override
            public void onLaunchCompleted() {
                // Begin and end bracket the boot-finished report, and the two must stay paired.
                DAGTraceX.beginSection("onLaunchCompleted");
                AppDelegate.this.scheduler.asReceiver().onBootFinished();
                DAGTraceX.end();
            }

            @Override
            public void onLaunchBackgroundDeepIdle() {
                OnDemandExtReceiver receiver = AppDelegate.this.scheduler.asExtReceiver();
                // The extended receiver may be null, in which case the deep-idle event is dropped.
                if (receiver != null) {
                    receiver.onBackgroundDeepIdle();
                }
            }
        };
        appStateRegister.bindListener(listener);
        // Scheduling starts only after the launch-state listener is bound.
        scheduler.schedule();
        // This callback is one-shot: it handles only the first created activity and then
        // unregisters itself.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // 第一个Activity启动
                AppDelegate.this.scheduler.asReceiver().onFirstActivityCreated(activity);
                appStateRegister.register();
                // A wake is sent with the activity only when no earlier wake ran and the
                // activity's intent is not a launcher start.
                if (!schemaExecuted && !LauncherRuntime.isStartByLauncher(activity.getIntent())) {
                    scheduler.asReceiver().onSchemaWaked(activity);
                }
                application.unregisterActivityLifecycleCallbacks(this);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }
}
