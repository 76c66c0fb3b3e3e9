/*
 * Reports the stored first-screen setting as a String, but only to a logged-in user; logged-out
 * callers get null and the request map is ignored.
 */
package com.alibaba.wireless.workbench.bundle.action.impl;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AppUtils;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.workbench.WorkbenchSettings;
import com.alibaba.wireless.workbench.bundle.action.IAction;

import java.util.Map;

public class ReadFirstScreenAction implements IAction {
	private static transient ISurgeon $surgeonFlag;

	@Override
	public Object requestData(Map<String, Object> whole) {
		final ISurgeon $surgeonDispatch = $surgeonFlag;
		if (InstrumentAPI.support($surgeonDispatch, "1")) {
			return $surgeonDispatch.surgeon$dispatch("1", new Object[] { this, whole });
		}
		if (!AppUtils.hasLogin(AppUtil.getApplication())) {
			return null;
		}
		// Concatenating with "" turns the setting into a String, e.g. 2 becomes "2".
		return "" + WorkbenchSettings.getFirstScreen();
	}
}
