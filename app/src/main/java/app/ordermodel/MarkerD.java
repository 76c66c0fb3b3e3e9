/*
 * Empty final class with no fields or methods of its own.
 */
package app.ordermodel;

public final class MarkerD {
}
