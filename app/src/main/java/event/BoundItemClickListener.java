package event;

/**
 * Posted on a page's event bus to ask the popup that holds the page to close (for example when
 * the list inside is pulled up past its end).
 */
public class BoundItemClickListener {
}
