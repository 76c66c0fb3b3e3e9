/*
 * Holds one group's id together with fixed component and module strings, and stores the
 * VariationSet pushed in through setVariation, notifying the listener of each change. Subclasses
 * give only the group id, through the constructor. Each method first offers its call to the
 * $surgeonFlag hook.
 */
package abtest2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.ut.abtest.VariationSet;
import com.alibaba.wireless.valve.IGroupD;
import com.alibaba.wireless.valve.VariationSetChangeListener;

/**
 * 单个体验实验组
 *
 */
@Deprecated
public abstract class ComponentGroup implements IGroupD {

	private static transient ISurgeon $surgeonFlag;

	public VariationSet variation;
	public VariationSetChangeListener listener;

	public final String groupId;
	public final String component;
	public final String module;

	/**
	 * Only groupId varies; component and module are the same constants for every instance.
	 */
	public ComponentGroup(String str) {
		this.groupId = str;
		this.component = "AB_";
		this.module = "336";
	}

	@Override // com.alibaba.wireless.valve.IGroupD
	public final String getComponent() {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "2")) {
			return (String) iSurgeon.surgeon$dispatch("2", new Object[]{this});
		}
		return component;
	}

	@Override // com.alibaba.wireless.valve.IGroup
	public final String getGroupId() {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "1")) {
			return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
		}
		return groupId;
	}

	@Override // com.alibaba.wireless.valve.IGroupD
	public final String getModule() {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "3")) {
			return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
		}
		return module;
	}

	/**
	 * Replaces the stored set before notifying, so the listener gets old and new values and
	 * reading variation inside the callback already gives the new one. Without a listener the set
	 * is stored silently; the listener runs on the caller's thread on every call, with no equality
	 * check.
	 */
	@Override // com.alibaba.wireless.valve.IGroupD
	public final void setVariation(VariationSet variationSet) {
		ISurgeon iSurgeon = $surgeonFlag;
		if (!InstrumentAPI.support(iSurgeon, "4")) {
			VariationSet oldVariationSet = this.variation;
			this.variation = variationSet;
			VariationSetChangeListener listener = this.listener;
			if (listener != null) {
				listener.onVariationChange(oldVariationSet, variationSet);
				return;
			}
			return;
		}
		iSurgeon.surgeon$dispatch("4", new Object[]{this, variationSet});
	}
}
