/*
 * Runnable used as the denied callback for the storage permission request; its run only hands off
 * to a surgeon that supports key "1" and otherwise does nothing.
 */
package com.alibaba.wireless.developer.extend;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class InnerFeedbackPermissionDeniedHandler implements Runnable {
	private static transient ISurgeon $surgeonFlag;
	
	@Override
	public void run() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			surgeon.surgeon$dispatch("1", new Object[]{this});
		}
	}
}
