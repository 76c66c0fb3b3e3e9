/*
 * Makes a kotlinx serializer accept null, returning it unchanged when its descriptor is already
 * nullable so it is never wrapped twice.
 */
package app.serial;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.NullableSerializer;

import org.jetbrains.annotations.NotNull;

public final class SerializerUtils {
  @NotNull
  public static <T> KSerializer<T> nullSafe(@NotNull KSerializer<T> serializer) {
    return serializer.getDescriptor().isNullable() ? serializer : new NullableSerializer<>(serializer);
  }
}
