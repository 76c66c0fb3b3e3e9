package scroll;

/** Posted to scroll the home page down to its recommend list. */
public class ScrollToRecommendEvent {
}
