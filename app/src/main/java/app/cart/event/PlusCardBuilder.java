/*
 * Declares an empty final class with no fields or methods.
 */
package app.cart.event;

public final class PlusCardBuilder {
}
