/*
 * Maps an action key string to a new IAction and wraps it in SafeAction, so every action handed
 * out by build has its failures handled as SafeAction defines.
 */
package com.alibaba.wireless.workbench.bundle.action;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.workbench.bundle.action.impl.ReadFirstScreenAction;
import com.alibaba.wireless.workbench.bundle.action.impl.ReadRoleAction;
import com.alibaba.wireless.workbench.bundle.action.impl.ReadStatusAction;
import com.alibaba.wireless.workbench.bundle.action.impl.ReadWorkmanifestUnreadAction;
import com.alibaba.wireless.workbench.bundle.action.impl.SafeAction;
import com.alibaba.wireless.workbench.bundle.action.impl.WriteFirstScreenAction;

public class ActionFactory {
	private static transient ISurgeon $surgeonFlag;

	public static IAction build(String key) {
		final ISurgeon $surgeonDispatch = $surgeonFlag;
		if (InstrumentAPI.support($surgeonDispatch, "1")) {
			return (IAction) $surgeonDispatch.surgeon$dispatch("1", new Object[] { key });
		}
		// Unknown keys, including null, match no branch and leave this null, which build returns
		// unwrapped; the equals calls are made on the literals so a null key cannot throw.
		IAction action = null;
		if ("readStatus".equals(key)) {
			action = new ReadStatusAction();
		} else if ("readFirstScreen".equals(key)) {
			action = new ReadFirstScreenAction();
		} else if ("writeFirstScreen".equals(key)) {
			action = new WriteFirstScreenAction();
		} else if ("readRole".equals(key)) {
			action = new ReadRoleAction();
		} else if ("workManifestUnread".equals(key)) {
			action = new ReadWorkmanifestUnreadAction();
		}
		// Example: build("readRole") returns a SafeAction holding a fresh ReadRoleAction; the
		// instanceof test keeps a SafeAction from being wrapped a second time.
		if (action != null && !(action instanceof SafeAction)) {
			action = new SafeAction(action);
		}
		return action;
	}
}
