/*
 * Reports the unread count currently held in the static WorkmanifestUtils.lastUnread field as a
 * String, read at the moment of the call rather than fetched anew; the request map is not used.
 */
package com.alibaba.wireless.workbench.bundle.action.impl;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.workbench.bundle.action.IAction;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.manifest.WorkmanifestUtils;

import java.util.Map;

public class ReadWorkmanifestUnreadAction implements IAction {
	private static transient ISurgeon $surgeonFlag;

	@Override
	public Object requestData(Map<String, Object> whole) {
		final ISurgeon $surgeonDispatch = $surgeonFlag;
		if (InstrumentAPI.support($surgeonDispatch, "1")) {
			return $surgeonDispatch.surgeon$dispatch("1", new Object[] { this, whole });
		}
		return "" + WorkmanifestUtils.lastUnread;
	}
}
