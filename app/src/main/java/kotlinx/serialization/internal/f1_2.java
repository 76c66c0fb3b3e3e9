/*
 * Holds a concurrent map from a list of type arguments to the Result of obtaining a serializer,
 * which may hold a failure.
 */
package kotlinx.serialization.internal;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Result;
import kotlin.reflect.KType;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class f1_2<T> {

    @NotNull
    public final ConcurrentHashMap<List<KType>, Result<KSerializer<T>>> a = new ConcurrentHashMap<>();
}
