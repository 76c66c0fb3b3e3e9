package app.ordermodel;

/**
 * Posted on the event bus when the purchase list has parsed a new page of items, so views that
 * depend on how many items it holds can update. It carries nothing.
 */
public final class CapacityChangedEvent {
}
