/*
 * A login appearance extension whose isNeedToolbar answers true, unless InstrumentAPI.support
 * accepts hook id "1" on the static surgeon field; in that case the dispatched Boolean is returned
 * instead.
 */
package app.bootstrap;

import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class CustomLoginAppearance extends LoginApprearanceExtensions {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public boolean isNeedToolbar() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return true;
    }
}
