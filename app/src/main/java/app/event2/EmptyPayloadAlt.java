/*
 * An empty final class with no state; its explicit constructor does nothing.
 */
package app.event2;

public final class EmptyPayloadAlt {
    public EmptyPayloadAlt() {
    }
}
