/*
 * Holds one process-wide EventBus reached through the INSTANCE singleton. The bus is its own
 * instance made with new EventBus(), so its subscribers are separate from those of
 * EventBus.getDefault().
 */
package app.events;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import de.greenrobot.event.EventBus;

public final class EventHub {

    private static transient ISurgeon $surgeonFlag;
    public static final EventHub INSTANCE = new EventHub();
    public static final EventBus bus = new EventBus();

    public static EventHub getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (EventHub) iSurgeon.surgeon$dispatch("1", new Object[0]);
        }
        return INSTANCE;
    }

    /**
     * Returns the static bus, the same object whichever instance it is called on.
     */
    public final EventBus getBus() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (EventBus) iSurgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return bus;
    }

}
