/*
 * Builds a UserProfileViewV2 from the Context passed first to invoke; when the static ISurgeon
 * handler supports selector "1", surgeon$dispatch receives this, the Context and the CyberContext
 * and supplies the INativeComponent.
 */
package app.workbench.bundle;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.v2.component.INativeComponent;
import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.alibaba.wireless.workbench.v2.nativecomponent.UserProfileViewV2;

import kotlin.jvm.functions.Function2;

public final class UserProfileViewV2Factory implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        ISurgeon $surgeonFlag = UserProfileViewV2Factory.$surgeonFlag;
        // The second argument is cast only for dispatch; this constructor takes the Context alone,
        // so it goes unused here.
        return !InstrumentAPI.support($surgeonFlag, "1")
                ? new UserProfileViewV2((Context) obj)
                : (INativeComponent) $surgeonFlag.surgeon$dispatch("1",
                        new Object[] { this, (Context) obj, (CyberContext) obj2 });
    }
    private static transient ISurgeon $surgeonFlag;
}
