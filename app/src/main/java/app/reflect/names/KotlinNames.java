/*
 * Keeps a single Kotlin reflection FqName for kotlin.internal.PlatformDependent, built once at
 * class load.
 */
package app.reflect.names;

import kotlin.reflect.jvm.internal.impl.name.FqName;

import org.jetbrains.annotations.NotNull;

public final class KotlinNames {

    @NotNull
    public static final FqName PLATFORM_DEPENDENT_NAME = new FqName("kotlin.internal.PlatformDependent");
}
