/*
 * Reports whether reload behaviour is on. It is true once enable has set the shared static
 * SwitchFlag, or whenever ComponentRegistrar.registered is set. Nothing here clears the flag, so
 * enable acts one way for the life of the process.
 */
package app.toggle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import org.jetbrains.annotations.NotNull;

import app.recommend2.ComponentRegistrar;

public final class ReloadTracker {
    // when a dispatcher supports a method id, that call is redirected to it
    private static transient ISurgeon $surgeonFlag;

    @NotNull
    public static final ReloadTracker instance = new ReloadTracker();
    @NotNull
    public static final SwitchFlag flag = new SwitchFlag();

    public final boolean isEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return flag.get() || ComponentRegistrar.registered;
    }

    public final void enable() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        flag.set();
    }

}
