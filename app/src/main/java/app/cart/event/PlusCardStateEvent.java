/*
 * Carries one boolean selection flag as an immutable value object. Equality and hashing depend
 * only on that flag, so any two events built with the same boolean compare equal.
 */
package app.cart.event;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * desc: 状态变化事件
 */

public final class PlusCardStateEvent {

    public final boolean selected;

    public final boolean getSelected() {
        return this.selected;
    }

    @Override
    @NotNull
    public final String toString() {
        // The printed label reads plusSelected, while the field itself is named selected.
        return "PlusCardStateEvent(plusSelected=" + this.selected + ")";
    }

    @Override
    public final int hashCode() {
        // true hashes to 1 and false to 0, which keeps hashCode consistent with equals.
        return (this.selected ? 1 : 0);
    }

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else {
            return !(other instanceof PlusCardStateEvent) ? false : this.selected == ((PlusCardStateEvent) other).selected;
        }
    }

    public PlusCardStateEvent(boolean selected) {
        super();
        this.selected = selected;
    }
}
