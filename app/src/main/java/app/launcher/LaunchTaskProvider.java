/*
 * Supplies the launcher's task table: registerTasks, run from the inherited constructor, binds
 * eleven task objects to their names, and the inherited provideTask later returns them by name.
 */
package app.launcher;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.launcher.biz.task.InitAVFSTask;
import com.alibaba.wireless.launcher.biz.task.InitChannelAccsTask;
import com.alibaba.wireless.launcher.biz.task.InitCookieTask;
import com.alibaba.wireless.launcher.biz.task.InitMotuCrashTask;
import com.alibaba.wireless.launcher.biz.task.InitNetworkStrategyTask;
import com.alibaba.wireless.launcher.biz.task.InitNetworkTask;
import com.alibaba.wireless.launcher.biz.task.InitSecurityManagerTask;
import com.alibaba.wireless.launcher.biz.task.InitTLogAccsTask;
import com.alibaba.wireless.launcher.biz.task.InitTLogTask;
import com.alibaba.wireless.launcher.biz.task.InitUserTrackTask;
import com.alibaba.wireless.launcher.biz.task.InitXStateTask;

import java.util.HashMap;

final public class LaunchTaskProvider extends AbstractTaskProvider {
    // Hot-patch hook; the field name is looked up by the instrumentation
    private static transient ISurgeon $surgeonFlag;

    @Override
    final public void registerTasks(final HashMap tasks) {
        // This static is separate from the parent's private one, so a patch for registerTasks and
        // a patch for provideTask are switched on independently.
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, tasks});
            // When the hook handles the call, none of the entries below are added here, so later
            // lookups see only what the dispatched code put in the map.
            return;
        }
        // Each key equals the name given to its task, so provideTask("InitCookieTask") returns the
        // InitCookieTask instance; reusing a key would replace the earlier entry.
        tasks.put("InitUserTrackTask", new InitUserTrackTask("InitUserTrackTask"));
        tasks.put("InitChannelAccsTask", new InitChannelAccsTask("InitChannelAccsTask"));
        tasks.put("InitCookieTask", new InitCookieTask("InitCookieTask"));
        tasks.put("InitNetworkTask", new InitNetworkTask("InitNetworkTask"));
        tasks.put("InitSecurityManagerTask", new InitSecurityManagerTask("InitSecurityManagerTask"));
        tasks.put("InitAVFSTask", new InitAVFSTask("InitAVFSTask"));
        tasks.put("InitNetworkStrategyTask", new InitNetworkStrategyTask("InitNetworkStrategyTask"));
        tasks.put("InitXStateTask", new InitXStateTask("InitXStateTask"));
        tasks.put("InitMotuCrashTask", new InitMotuCrashTask("InitMotuCrashTask"));
        tasks.put("InitTLogTask", new InitTLogTask("InitTLogTask"));
        tasks.put("InitTLogAccsTask", new InitTLogAccsTask("InitTLogAccsTask"));
    }



}
