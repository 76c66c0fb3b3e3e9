/*
 * Final class with no members, state or behaviour.
 */
package chat.bridge;

public final class EmptyHolder {
}
