package refresh;

/** Posted to make the current home tab reload its content. */
public class HomeTabRefreshEvent {
}
