/*
 * Registers a new WorkbenchImpl with the shared ApplicationBundleContext as the IWorkbench
 * service, either when the bundle starts or when it is initialised locally, and removes that
 * service on stop. Each entry point first checks the static ISurgeon and, if it reports support
 * for that method's id, forwards the call to it with the receiver and does nothing else.
 */
package com.alibaba.wireless.workbench.bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.sharelibrary.AliBundleActivator;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.IlocalBundleActivator;
import com.alibaba.wireless.sharelibrary.workbenchbundle.IWorkbench;

public class WorkbenchActivator implements AliBundleActivator, IlocalBundleActivator {
	/**
	 * Read at the top of every method here; ids "1" to "3" select start, stop and localBundleInit.
	 */
	private static transient ISurgeon $surgeonFlag;

	public void start() throws Exception {
		final ISurgeon $surgeonDispatch = $surgeonFlag;
		if (InstrumentAPI.support($surgeonDispatch, "1")) {
			$surgeonDispatch.surgeon$dispatch("1", new Object[] { this });
			return;
		}
		Log.i("WorkbenchImpl", "WorkbenchActivator start this is change");
		ApplicationBundleContext.getInstance().addService(IWorkbench.class, new WorkbenchImpl());
	}

	public void stop() throws Exception {
		final ISurgeon $surgeonDispatch = $surgeonFlag;
		if (InstrumentAPI.support($surgeonDispatch, "2")) {
			$surgeonDispatch.surgeon$dispatch("2", new Object[] { this });
			return;
		}
		// Removal is keyed by IWorkbench.class alone, not by the WorkbenchImpl instance that was
		// added.
		ApplicationBundleContext.getInstance().removeService(IWorkbench.class);
	}

	@Override
	public void localBundleInit() {
		final ISurgeon $surgeonDispatch = $surgeonFlag;
		if (InstrumentAPI.support($surgeonDispatch, "3")) {
			$surgeonDispatch.surgeon$dispatch("3", new Object[] { this });
			return;
		}
		ApplicationBundleContext.getInstance().addService(IWorkbench.class, new WorkbenchImpl());
	}
}
