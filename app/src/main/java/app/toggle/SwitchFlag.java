/*
 * A one-way boolean switch over an AtomicBoolean: set turns it on and get reads it, and no method
 * here turns it off. Atomic reads and writes let threads share it without locking.
 */
package app.toggle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public final class SwitchFlag {
    // when a dispatcher supports a method id, that call is redirected to it
    private static transient ISurgeon $surgeonFlag;

    @NotNull
    public final AtomicBoolean flag = new AtomicBoolean(false);


    public final void set() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // The check skips a redundant write; two callers racing here both leave the value true, so
        // the outcome is the same.
        if (!flag.get()) {
            flag.set(true);
        }
    }


    public final boolean get() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return flag.get();
    }

}
