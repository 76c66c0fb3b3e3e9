package cartevent;

/**
 * Posted to have the order page show or hide its search area again for its current mode (hidden
 * while the page is in edit mode). It carries nothing: the page decides from its own state.
 */
public final class SearchAreaRefreshEvent {
}
