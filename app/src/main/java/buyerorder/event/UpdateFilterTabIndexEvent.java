/*
 * Immutable event carrying one int index; equality, hash and text all derive from that index
 * alone. Each method except the constructor first asks InstrumentAPI.support whether the static
 * ISurgeon accepts its key and, if so, returns the cast result of surgeon$dispatch instead of
 * running its own code.
 */
package buyerorder.event;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UpdateFilterTabIndexEvent {
    private static transient ISurgeon $surgeonFlag;
    public final int index;

    public final int getIndex() {
        ISurgeon obj = $surgeonFlag;
        // Unboxes the dispatched Integer; otherwise reads the field.
        return InstrumentAPI.support(obj, "1")
                ? ((Integer) obj.surgeon$dispatch("1", new Object[]{this}))
                .intValue() : this.index;
    }

    @Override
    @NotNull
    public final String toString() {
        ISurgeon obj = $surgeonFlag;
        // For index 2 this gives UpdateFilterTabIndexEvent(index=2).
        return InstrumentAPI.support(obj, "5") ? (String) obj.surgeon$dispatch("5", new Object[]{
                this}) : "UpdateFilterTabIndexEvent(index=" + this.index + ')';
    }

    public UpdateFilterTabIndexEvent(int index) {
        super();
        this.index = index;
    }

    @Override
    public final boolean equals(@Nullable Object other) {
        ISurgeon obj = $surgeonFlag;
        if (InstrumentAPI.support(obj, "7")) {
            return ((Boolean) obj.surgeon$dispatch("7", new Object[]{this,
                    other})).booleanValue();
        }
        if (this == other) {
            return true;
        }
        // Also rejects null, since instanceof is false for null.
        if (!(other instanceof UpdateFilterTabIndexEvent)) {
            return false;
        }
        UpdateFilterTabIndexEvent updateFilterTabIndexEvent = (UpdateFilterTabIndexEvent) other;
        if (this.index != updateFilterTabIndexEvent.index) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        ISurgeon obj = $surgeonFlag;
        // The hash is the index itself, so equal events hash alike; index 7 hashes to 7.
        return InstrumentAPI.support(obj, "6") ? ((Integer) obj.surgeon$dispatch("6", new Object[]{
                this})).intValue() : this.index;
    }
}
