/*
 * Tells whether two epoch-millisecond timestamps fall on the same calendar date in the default
 * time zone of Calendar.getInstance, through a shared singleton.
 */
package ai.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Calendar;

import org.jetbrains.annotations.NotNull;

public final class DayComparator {
    private static transient ISurgeon $surgeonFlag;
    @NotNull
    public static final DayComparator INSTANCE = new DayComparator();

    public final boolean isSameDay(long first, long second) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, Long.valueOf(first), Long.valueOf(second)})).booleanValue();
        }
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(first);
        Calendar otherInstance = Calendar.getInstance();
        otherInstance.setTimeInMillis(second);
        // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH, so 23:59 and 00:01 of the
        // next day give false, while any two times within one local day give true.
        return instance.get(1) == otherInstance.get(1) && instance.get(2) == otherInstance.get(2) && instance.get(5) == otherInstance.get(5);
    }
}
