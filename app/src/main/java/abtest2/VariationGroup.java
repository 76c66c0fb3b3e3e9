/*
 * Mutable group holder: groupId is a public field set by whoever owns the object, and setVariation
 * keeps the latest VariationSet and reports each change to the listener. Unlike VariationReader it
 * offers no typed lookups, only the raw set.
 */
package abtest2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.ut.abtest.VariationSet;
import com.alibaba.wireless.valve.IGroup;
import com.alibaba.wireless.valve.VariationSetChangeListener;

/**
 * 单个体验实验组
 *
 */
@Deprecated
public abstract class VariationGroup implements IGroup {

	private static transient ISurgeon $surgeonFlag;

	/**
	 * No constructor here assigns it, so getGroupId returns null until someone sets it.
	 */
	public String groupId;
	public VariationSet variation;
	public VariationSetChangeListener listener;

	@Override
	public String getGroupId() {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "1")) {
			return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
		}
		return groupId;
	}

	public final VariationSet getVariation() {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "3")) {
			return (VariationSet) iSurgeon.surgeon$dispatch("3", new Object[]{this});
		}
		return variation;
	}

	/**
	 * The listener is called with the previous and new sets on every call, even when both are the
	 * same or null, after the field has already been updated.
	 */
	@Override // com.alibaba.wireless.valve.IGroup
	public final void setVariation(VariationSet variationSet) {
		ISurgeon iSurgeon = $surgeonFlag;
		if (!InstrumentAPI.support(iSurgeon, "2")) {
			VariationSet oldVariationSet = this.variation;
			this.variation = variationSet;
			VariationSetChangeListener listener = this.listener;
			if (listener != null) {
				listener.onVariationChange(oldVariationSet, variationSet);
				return;
			}
			return;
		}
		iSurgeon.surgeon$dispatch("2", new Object[]{this, variationSet});
	}
}
