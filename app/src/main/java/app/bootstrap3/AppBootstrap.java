/*
 * Starts the ANR canary and its statistics for the app. init runs the canary setup only in the
 * main process on Android 10 (API 29) and above, or in any process of a debuggable build.
 * initStatistic then queues the statistic task only when LandaNor reports it is initialised. Both
 * methods first offer the call to the ISurgeon in $surgeonFlag and skip their own body when it
 * accepts their key.
 */
package app.bootstrap3;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import com.alibaba.android.dingtalk.anrcanary.LandaNor;
import com.alibaba.wireless.landanor.anr.DiagnosisStatisticTask;
import com.alibaba.wireless.landanor.anr.LandaNorStatisticTask;
import app.landanor.callback.RuntimeLogger;
import app.landanor.util.CanaryUtils;
import app.beltelio.LandaNorStarter;
import logging.GlobalFlags;
import logging.TaskExecutor2;
import process.ProcessHelper;

/**
 * 初始化
 */
public final class AppBootstrap {
    private static transient ISurgeon $surgeonFlag;

    public static void init(@NonNull Context context) {
        // The field is read once into a local so the support check and the dispatch use the same
        // reference.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{context});
            return;
        }
        // Example: a release build on API 28 gives inMainProcess false and returns at the discard
        // log, while a debuggable build continues on any process and any SDK.
        boolean inMainProcess = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && ProcessHelper.isInMainProcess(context);
        boolean debug = GlobalFlags.isDebuggable();
        if (!inMainProcess && !debug) {
            RuntimeLogger.discard("init", "succeed. not need start.");
            return;
        }
        // CanaryUtils.init runs before the starter and the diagnosis task, and all three are
        // invoked directly rather than through TaskExecutor2.
        CanaryUtils.init(context, debug, false);
        new LandaNorStarter(context, debug).run();
        new DiagnosisStatisticTask(context).run();
    }

    public static void initStatistic(@NonNull Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{context});
            return;
        }
        boolean started = false;
        // The error-send task is queued only if the ANR canary has been initialised, so call init
        // before this.
        if (LandaNor.hasInit()) {
            TaskExecutor2.execute(new LandaNorStatisticTask(context));
            started = true;
        }
        // refreshState runs whether or not the task was queued.
        ProcessHelper.refreshState();
        RuntimeLogger.discard("initStatistic", "statisticStarted=" + started);
    }
}
