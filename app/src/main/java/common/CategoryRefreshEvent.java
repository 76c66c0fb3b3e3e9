package common;

/**
 * Posted on the event bus when the category market's doorway is opened, so the category tab
 * pages cache their current tabs before the page is refreshed. It carries nothing.
 */
public final class CategoryRefreshEvent {
}
