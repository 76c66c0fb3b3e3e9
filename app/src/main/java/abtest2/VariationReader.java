/*
 * Reads typed parameter values from the VariationSet last given to setVariation, falling back to a
 * default when no set has arrived or the named variation is missing. Its group id joins module,
 * namespace and two tag fields that the constructor fixes as empty strings. Subclasses decide
 * isEnabled and may replace the group id. Each method first offers its call to the $surgeonFlag
 * hook.
 */
package abtest2;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.ut.abtest.VariationSet;
import com.alibaba.wireless.valve.IGroup;
import com.alibaba.wireless.valve.VariationSetChangeListener;

/**
 * 桶读取器
 *
 */
public abstract class VariationReader implements IGroup {

	private static transient ISurgeon $surgeonFlag;

	public VariationSet variation;
	public VariationSetChangeListener listener;

	public final String namespace;
	public final String module;
	public final String tag;
	public final String subTag;

	/**
	 * The first argument becomes namespace and the second module; in getGroupId module comes
	 * first.
	 */
	public VariationReader(String str, String str2) {
		this.namespace = str;
		this.module = str2;
		this.tag = "";
		this.subTag = "";
	}

	/**
	 * Returns false both when no set is stored and when the key is absent; otherwise the
	 * variation's own conversion decides, also falling back to false.
	 */
	public final boolean getBoolean(String str) {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "12")) {
			return ((Boolean) iSurgeon.surgeon$dispatch("12", new Object[]{this, str, false})).booleanValue();
		}
		VariationSet variationSet = this.variation;
		if (variationSet == null || variationSet.getVariation(str) == null) {
			return false;
		}
		return this.variation.getVariation(str).getValueAsBoolean(false);
	}

	/**
	 * Missing set or key gives 0, and 0 is the fallback for the conversion too, so a stored 0 and
	 * an absent key look the same.
	 */
	public final int getInt(String str) {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "6")) {
			return ((Integer) iSurgeon.surgeon$dispatch("6", new Object[]{this, str, 0})).intValue();
		}
		VariationSet variationSet = this.variation;
		if (variationSet == null || variationSet.getVariation(str) == null) {
			return 0;
		}
		return this.variation.getVariation(str).getValueAsInt(0);
	}

	/**
	 * The caller's default is returned when the set or key is missing and is also passed to
	 * getValueAsString as its fallback.
	 */
	public final String getString(String str, String str2) {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "11")) {
			return (String) iSurgeon.surgeon$dispatch("11", new Object[]{this, str, str2});
		}
		VariationSet variationSet = this.variation;
		return (variationSet == null || variationSet.getVariation(str) == null) ? str2 : this.variation.getVariation(str).getValueAsString(str2);
	}

	/**
	 * Null until setVariation has been called with a non-null set.
	 */
	@Nullable
	public final VariationSet getVariation() {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "5")) {
			return (VariationSet) iSurgeon.surgeon$dispatch("5", new Object[]{this});
		}
		return this.variation;
	}

	@Override // com.alibaba.wireless.valve.IGroup
	public String getGroupId() {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "1")) {
			return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
		}
		// For example, namespace "ns" and module "m1" give "m1_ns__". Subclasses may override
		// this, as DefaultVariationGroup does.
		return this.module + "_" + this.namespace + "_" + this.tag + "_" + this.subTag;
	}

	/**
	 * The listener sees the previous and new sets after the field is already updated; without a
	 * listener the set is just stored.
	 */
	@Override // com.alibaba.wireless.valve.IGroup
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

	/**
	 * Subclasses define this; DefaultVariationGroup always answers false.
	 */
	public abstract boolean isEnabled();
}
