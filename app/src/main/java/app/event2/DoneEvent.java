/*
 * A value object holding a position and whether it is the last index. Equality, hash code and text
 * form all use both fields, and each method can be taken over by its own hook id.
 */
package app.event2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DoneEvent {
    private static transient ISurgeon $surgeonFlag;

    public final boolean isLastIndex;
    public final int position;

    public DoneEvent(boolean isLastIndex, int position) {
        this.isLastIndex = isLastIndex;
        this.position = position;
    }

    public int getPosition() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return position;
    }

    public boolean isLastIndex() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return isLastIndex;
    }

    @Override
    @NotNull
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (String) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        // Example: false and 2 give DoneEvent(isLastIndex=false, position=2).
        return "DoneEvent(isLastIndex=" + isLastIndex + ", position=" + position + ')';
    }

    @Override
    public boolean equals(@Nullable Object o) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Boolean) surgeon.surgeon$dispatch("10", new Object[]{this, o});
        }
        // Two events are equal only when both their flags and their positions match; null and
        // instances of other classes are never equal.
        if (this == o) {
            return true;
        }
        if (!(o instanceof DoneEvent)) {
            return false;
        }
        DoneEvent doneEvent = (DoneEvent) o;
        return doneEvent.isLastIndex == this.isLastIndex && doneEvent.position == this.position;
    }

    @Override
    public int hashCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Integer) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        // The hash starts from 1 or 0 for the flag, then multiplies by 31 and adds the position.
        // For example, true with position 4 gives 1*31+4 = 35, and false with position 4 gives 4.
        int result = (this.isLastIndex ? 1 : 0);
        result = result * 31 + this.position;
        return result;
    }
}
