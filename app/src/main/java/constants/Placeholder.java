/*
 * Declares an empty final class with no members or behaviour.
 */
package constants;

public final class Placeholder {}
