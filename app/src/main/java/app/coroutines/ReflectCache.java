/*
 * Holds up to three reflected Method references in an immutable MethodSet. It also keeps a shared
 * EMPTY set whose three entries are null, and a mutable static cache field that starts as null.
 */
package app.coroutines;

import java.lang.reflect.Method;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ReflectCache {
    @NotNull
    public static final MethodSet EMPTY = new MethodSet(null, null, null);
    @Nullable
    public static MethodSet cache = null;

    /**
     * All three fields are final, so a set cannot change after it is built; any of them may be
     * null.
     */
    public static final class MethodSet {
        @JvmField
        @Nullable
        public final Method primary;
        @JvmField
        @Nullable
        public final Method secondary;
        @JvmField
        @Nullable
        public final Method tertiary;

        public MethodSet(@Nullable Method primary2, @Nullable Method secondary2, @Nullable Method tertiary2) {
            this.primary = primary2;
            this.secondary = secondary2;
            this.tertiary = tertiary2;
        }
    }
}
