/*
 * Empty final class with no fields or methods, so it holds no state.
 */
package app.placeholder4;

public final class PlaceholderHolder {
 
}
