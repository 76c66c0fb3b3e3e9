package app.launcher;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.launcher.common.LauncherRuntime;

/**
 * 通过进程名选取任务集。
 */
public final class ProcessTaskSelector {
  private static transient ISurgeon $surgeonFlag;

  /**
   * Process names matched exactly are the main process and the channel process. The sandbox match
   * is a substring test, so any name containing that suffix qualifies. A null name that matches
   * neither constant would throw a NullPointerException on contains().
   */
  public final AbstractTaskProvider selectTaskSet(String processName) {
    // Delegate to an installed patch, if any.
    ISurgeon surgeon = $surgeonFlag;
    // The patched result is cast to AbstractTaskProvider, so a patch that returns anything else
    // fails here with a ClassCastException.
    if (InstrumentAPI.support(surgeon, "1")) {
      return (AbstractTaskProvider) surgeon.surgeon$dispatch("1", new Object[]{this, processName});
    }

    if (LauncherRuntime.PROCESS_MAIN.equals(processName)) {
      return new MainTaskSet();

    } else if (LauncherRuntime.PROCESS_CHANNEL.equals(processName)) {
      return new LaunchTaskProvider();

    } else if (processName.contains(":sandboxed_privilege_process")) {
      return new SandboxTaskSet();

    } else {
      // Any other process gets the main task set.
      return new MainTaskSet();
    }
  }

}
