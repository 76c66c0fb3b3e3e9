package scroll;

/** Posted to scroll the current list back to its top. */
public class ScrollToTopEvent {
}
