/*
 * Bundle lifecycle hook that makes the workbench service available. Both start and localBundleInit
 * register a new WorkbenchImpl under IWorkbench in ServiceLocator, and stop unregisters it. Each
 * method first checks the instrumentation hook, and when the hook claims that method's id it hands
 * the call off and skips its own body.
 */
package app.workbench.bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.sharelibrary.AliBundleActivator;
import com.alibaba.wireless.sharelibrary.IlocalBundleActivator;
import com.alibaba.wireless.sharelibrary.workbenchbundle.IWorkbench;
import com.alibaba.wireless.workbench.bundle.WorkbenchImpl;

import logging.AppLog;
import service.ServiceLocator;

public final class WorkbenchBundleActivator implements AliBundleActivator, IlocalBundleActivator {

  /**
   * Hook read at the start of each method; ids "1", "2" and "3" belong to start, stop and
   * localBundleInit.
   */
  private static transient /* synthetic */ ISurgeon $surgeonFlag;

  @Override // com.alibaba.wireless.sharelibrary.AliBundleActivator
  public final void start() throws Exception {
    ISurgeon iSurgeon = $surgeonFlag;
    // When the hook takes over, neither the log line nor the registration runs here.
    if (InstrumentAPI.support(iSurgeon, "1")) {
      iSurgeon.surgeon$dispatch("1", new Object[]{this});
      return;
    }
    AppLog.logInfo("WorkbenchImpl", "WorkbenchActivator start this is change");
    // Registers a fresh WorkbenchImpl each time start runs.
    ServiceLocator.getInstance().register(IWorkbench.class, new WorkbenchImpl());
  }

  @Override // com.alibaba.wireless.sharelibrary.AliBundleActivator
  public final void stop() throws Exception {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "2")) {
      iSurgeon.surgeon$dispatch("2", new Object[]{this});
    } else {
      // Removes the IWorkbench entry that start or localBundleInit registered.
      ServiceLocator.getInstance().unregister(IWorkbench.class);
    }
  }

  @Override // com.alibaba.wireless.sharelibrary.IlocalBundleActivator
  public final void localBundleInit() {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "3")) {
      iSurgeon.surgeon$dispatch("3", new Object[]{this});
    } else {
      // Registers under the same IWorkbench key as start, without the log line.
      ServiceLocator.getInstance().register(IWorkbench.class, new WorkbenchImpl());
    }
  }
}
