package cartevent;

/** Posted by the order page when one of its tab pages has been selected. */
public final class PageSelectedEvent {
}
