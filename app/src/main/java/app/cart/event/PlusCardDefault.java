/*
 * Exposes one shared, non-null instance through the static DEFAULT field.
 */
package app.cart.event;

import org.jetbrains.annotations.NotNull;

public final class PlusCardDefault {

    @NotNull
    public static final PlusCardDefault DEFAULT = new PlusCardDefault();

}
