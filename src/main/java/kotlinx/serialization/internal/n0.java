package kotlinx.serialization.internal;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class n0 {
    @NotNull
    public static final l0_2 a(@NotNull String str, @NotNull KSerializer kSerializer) {
        // Wraps the given serializer in m0_2 and names the result with str.
        return new l0_2(str, new m0_2(kSerializer));
    }
}
