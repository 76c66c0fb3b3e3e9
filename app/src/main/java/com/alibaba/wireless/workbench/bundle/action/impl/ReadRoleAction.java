/*
 * Returns the role held by WorkbenchSettings unchanged, ignoring the request map; unlike the
 * first-screen read there is no login check, so the value comes back for logged-out users too.
 */
package com.alibaba.wireless.workbench.bundle.action.impl;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.workbench.WorkbenchSettings;
import com.alibaba.wireless.workbench.bundle.action.IAction;

import java.util.Map;

public class ReadRoleAction implements IAction {
	private static transient ISurgeon $surgeonFlag;

	@Override
	public Object requestData(Map<String, Object> whole) {
		final ISurgeon $surgeonDispatch = $surgeonFlag;
		if (InstrumentAPI.support($surgeonDispatch, "1")) {
			return $surgeonDispatch.surgeon$dispatch("1", new Object[] { this, whole });
		}
		return WorkbenchSettings.getRole();
	}
}
