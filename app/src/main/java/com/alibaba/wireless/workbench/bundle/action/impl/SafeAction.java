/*
 * Decorates another IAction so that anything it throws is printed and turned into a null result,
 * except when Global.isDebug is true, where the same Throwable is rethrown to the caller.
 */
package com.alibaba.wireless.workbench.bundle.action.impl;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.workbench.bundle.action.IAction;

import java.util.Map;

public class SafeAction implements IAction {
	private static transient ISurgeon $surgeonFlag;
	/**
	 * The wrapped action; if it is null, requestData throws NullPointerException, which the same
	 * catch handles.
	 */
	private IAction action;

	public SafeAction(IAction action) {
		this.action = action;
	}

	@Override
	public Object requestData(Map<String, Object> whole) {
		final ISurgeon $surgeonDispatch = $surgeonFlag;
		if (InstrumentAPI.support($surgeonDispatch, "1")) {
			return $surgeonDispatch.surgeon$dispatch("1", new Object[] { this, whole });
		}
		try {
			return action.requestData(whole);
		} catch (Throwable e) {
			e.printStackTrace();
			if (Global.isDebug()) {
				throw e;
			}
			return null;
		}
	}
}
