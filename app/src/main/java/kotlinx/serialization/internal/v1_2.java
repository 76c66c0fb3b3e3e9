/*
 * Holds one shared Object created at class load, equal only to itself.
 */
package kotlinx.serialization.internal;

import org.jetbrains.annotations.NotNull;

public final class v1_2 {

    @NotNull
    public static final Object a = new Object();
}
