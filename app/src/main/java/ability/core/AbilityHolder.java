/*
 * Declares an empty final class with no members or behavior.
 */
package ability.core;

public final class AbilityHolder {
}
