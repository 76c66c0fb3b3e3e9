package app.aisummary;

import java.util.Set;

import kotlin.collections.q0_2;

import org.jetbrains.annotations.NotNull;

public final class BooleanStrings {
   @NotNull
    public static final Set<String> BOOLEAN_STRINGS = q0_2.b(new String[]{"true", "false"});
}
