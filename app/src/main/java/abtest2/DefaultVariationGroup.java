/*
 * A VariationReader that reports an empty group id and is never enabled unless the hook handles
 * those calls; namespace and module go straight to the parent.
 */
package abtest2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * 使用默认值的桶读取器
 *
 */
public final class DefaultVariationGroup extends VariationReader {

	private static transient ISurgeon $surgeonFlag;

	/**
	 * Replaces the parent's module and namespace based id.
	 */
	@Override
	public final String getGroupId() {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "1")) {
			return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
		}
		return "";
	}

	@Override
	public final boolean isEnabled() {

		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "2")) {
			return ((Boolean) iSurgeon.surgeon$dispatch("2", new Object[]{this})).booleanValue();
		}
		return false;
	}

	public DefaultVariationGroup(String str, String str2) {
		super(str, str2);
	}

}
