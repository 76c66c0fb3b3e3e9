/*
 * Builds a UserProfileViewV3 from the Context given first to invoke; if the ISurgeon handler
 * supports selector "1", surgeon$dispatch is called with this, the Context and the CyberContext
 * and its INativeComponent returned.
 */
package app.workbench.bundle;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.v2.component.INativeComponent;
import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.alibaba.wireless.workbench.v2.nativecomponent.UserProfileViewV3;

import kotlin.jvm.functions.Function2;

public final class UserProfileViewV3Factory implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        ISurgeon $surgeonFlag = UserProfileViewV3Factory.$surgeonFlag;
        // Only the Context reaches the constructor; the second argument is cast and passed on the
        // dispatch path alone.
        return !InstrumentAPI.support($surgeonFlag, "1")
                ? new UserProfileViewV3((Context) obj)
                : (INativeComponent) $surgeonFlag.surgeon$dispatch("1",
                        new Object[] { this, (Context) obj, (CyberContext) obj2 });
    }
    private static transient ISurgeon $surgeonFlag;
}
