/*
 * Wraps one possibly null KSerializer in a final field, stored by the constructor exactly as
 * given.
 */
package kotlinx.serialization.internal;

import kotlin.jvm.JvmField;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.Nullable;

public final class m<T> {

    @JvmField
    @Nullable
    public final KSerializer<T> a;

    public m(@Nullable KSerializer<T> kSerializer) {
        this.a = kSerializer;
    }
}
