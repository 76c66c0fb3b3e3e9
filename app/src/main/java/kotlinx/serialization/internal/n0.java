package kotlinx.serialization.internal;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;

import org.jetbrains.annotations.NotNull;

public final class n0 {
    @NotNull
    public static final SerialDescriptor a(@NotNull String str, @NotNull KSerializer kSerializer) {
        // Wraps the given serializer in an inline class descriptor named str.
        return InlineClassDescriptorKt.InlinePrimitiveDescriptor(str, kSerializer);
    }
}
