/*
 * Supplies a share key, share model and share type but holds none of them. Each getter returns
 * null unless InstrumentAPI reports its key supported by $surgeonFlag, in which case
 * surgeon$dispatch produces the value, cast to the getter's return type, so callers have to handle
 * null from all three.
 */
package tracking.share;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.share.model.ShareModel;

public final class ShareSource {
    private static transient ISurgeon $surgeonFlag;

    public final String getShareKey() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this}));
        }
        return null;
    }

    public final ShareModel getShareModel() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return ((ShareModel) $surgeonFlag.surgeon$dispatch("3", new Object[]{this}));
        }
        return null;
    }

    public final String getShareType() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return ((String) $surgeonFlag.surgeon$dispatch("2", new Object[]{this}));
        }
        return null;
    }
}
