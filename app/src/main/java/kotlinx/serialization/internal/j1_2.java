/*
 * Provides one shared zero-length KSerializer array so callers needing an empty array can reuse
 * it.
 */
package kotlinx.serialization.internal;

import kotlin.jvm.JvmField;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class j1_2 {

    @JvmField
    @NotNull
    public static final KSerializer<?>[] a = new KSerializer[0];
}
