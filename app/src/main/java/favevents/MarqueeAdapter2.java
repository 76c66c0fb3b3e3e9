package favevents;

/**
 * Posted on the event bus to have the favourites lower-price list reload from its first page. It
 * carries nothing.
 */
public final class MarqueeAdapter2 {
}
