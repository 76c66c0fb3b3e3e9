package sync;

/** Posted on a page's event bus to start a pull-to-refresh of the page. */
public class SyncRefreshEvent {
}
