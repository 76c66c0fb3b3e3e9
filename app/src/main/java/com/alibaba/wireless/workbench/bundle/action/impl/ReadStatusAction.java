/*
 * Answers with one of the two strings "seller" or "buyer", chosen by MyAliTools.isSeller at the
 * moment of the call, so this method itself never returns null; the request map is not used.
 */
package com.alibaba.wireless.workbench.bundle.action.impl;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.v5.myali.MyAliTools;
import com.alibaba.wireless.workbench.bundle.action.IAction;

import java.util.Map;

public class ReadStatusAction implements IAction {
	private static transient ISurgeon $surgeonFlag;

	@Override
	public Object requestData(Map<String, Object> whole) {
		final ISurgeon $surgeonDispatch = $surgeonFlag;
		if (InstrumentAPI.support($surgeonDispatch, "1")) {
			return $surgeonDispatch.surgeon$dispatch("1", new Object[] { this, whole });
		}
		return MyAliTools.isSeller() ? "seller" : "buyer";
	}
}
