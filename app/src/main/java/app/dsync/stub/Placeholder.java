/*
 * Declares an empty final class with no fields or methods.
 */
package app.dsync.stub;

public final class Placeholder {
}
