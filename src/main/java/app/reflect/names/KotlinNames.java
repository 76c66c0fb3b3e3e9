package app.reflect.names;

import kotlin.reflect.jvm.internal.impl.name.c_2;

import org.jetbrains.annotations.NotNull;

public final class KotlinNames {

    /**
     * Holds the fully qualified name "kotlin.internal.PlatformDependent" as a shared constant.
     */
    @NotNull
    public static final c_2 PLATFORM_DEPENDENT_NAME = new c_2("kotlin.internal.PlatformDependent");
}
