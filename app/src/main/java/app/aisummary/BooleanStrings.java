/*
 * Provides one shared constant set holding the two lowercase boolean literal strings.
 */
package app.aisummary;

import java.util.Set;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;

public final class BooleanStrings {
   /**
    * Lookups are case-sensitive, so "True" or "FALSE" are not members.
    */
   @NotNull
    public static final Set<String> BOOLEAN_STRINGS = SetsKt.setOf(new String[]{"true", "false"});
}
