/*
 * Same two-argument construction as UserProfileViewV13Factory: invoke casts its first argument to
 * Context and its second to CyberContext and passes both to a new UserProfileViewV13, unless
 * selector "1" support sends them to surgeon$dispatch.
 */
package app.workbench.bundle;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.v2.component.INativeComponent;
import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.alibaba.wireless.workbench.v2.nativecomponent.profile.UserProfileViewV13;

import kotlin.jvm.functions.Function2;

public final class UserProfileViewV13FactoryAlt implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        ISurgeon $surgeonFlag = UserProfileViewV13FactoryAlt.$surgeonFlag;
        // Arguments of the wrong type throw ClassCastException; nulls pass the casts unchanged.
        return !InstrumentAPI.support($surgeonFlag, "1")
                ? new UserProfileViewV13((Context) obj, (CyberContext) obj2)
                : (INativeComponent) $surgeonFlag.surgeon$dispatch("1",
                        new Object[] { this, (Context) obj, (CyberContext) obj2 });
    }
    private static transient ISurgeon $surgeonFlag;
}
