package skuevent;

/** Posted after the chosen SKUs were placed in an order or the cart. */
public class SkuPlacedEvent {
}
