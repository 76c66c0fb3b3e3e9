package app.launcher;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.launcher.biz.task.InitMotuCrashTask;

import java.util.HashMap;

/**
 * Minimal task set for sandboxed privileged processes: crash reporting only.
 */
public final class SandboxTaskSet extends AbstractTaskProvider {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Adds just the crash task. As in the main set, a patch that handles the call returns early
     * and registers nothing here itself.
     */
    @Override
    public final void registerTasks(HashMap taskProvider) {
        // Delegate to an installed patch, if any.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, taskProvider});
            return;
        }

        taskProvider.put("InitMotuCrashTask", new InitMotuCrashTask("InitMotuCrashTask"));

    }


}
