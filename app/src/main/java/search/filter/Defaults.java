/*
 * Offers an instance method that returns a new Defaults object on each call.
 */
package search.filter;

import org.jetbrains.annotations.NotNull;

public final class Defaults {
    @NotNull
    public final Defaults create() {
        return new Defaults();
    }
}
