package sticky;

/** Posted when a header sticks to (or leaves) the top of its list. */
public class StickyEvent {
}
