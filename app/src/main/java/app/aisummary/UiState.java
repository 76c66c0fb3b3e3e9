/*
 * Fixed set of screen states, each a singleton subclass, so callers compare by identity or
 * instanceof.
 */
package app.aisummary;

import org.jetbrains.annotations.NotNull;

public abstract class UiState {
    public static final class Empty extends UiState {
        @NotNull
        public static final Empty INSTANCE = new Empty();
   }

    public static final class Loading extends UiState {
        @NotNull
        public static final Loading INSTANCE = new Loading();
   }
}
