/*
 * Stores a new first-screen index taken from the request map and always returns null; a null map
 * or one without "index" changes nothing.
 */
package com.alibaba.wireless.workbench.bundle.action.impl;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.workbench.WorkbenchSettings;
import com.alibaba.wireless.workbench.bundle.action.IAction;

import java.util.Map;

public class WriteFirstScreenAction implements IAction {
	private static transient ISurgeon $surgeonFlag;

	@Override
	public Object requestData(Map<String, Object> whole) {
		final ISurgeon $surgeonDispatch = $surgeonFlag;
		if (InstrumentAPI.support($surgeonDispatch, "1")) {
			return $surgeonDispatch.surgeon$dispatch("1", new Object[] { this, whole });
		}
		if (whole != null && whole.containsKey("index")) {
			// The value goes through "" + so it is parsed as text, e.g. 3 or "3" both store 3; a
			// non-numeric value throws NumberFormatException, which the SafeAction from the
			// factory catches.
			WorkbenchSettings.setFirstScreen(Integer.parseInt("" + whole.get("index")));
		}
		return null;
	}
}
