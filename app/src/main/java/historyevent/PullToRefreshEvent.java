package historyevent;

/** Posted on the EventBus when the history list is pulled down at its top: the page refreshes. */
public class PullToRefreshEvent {
    public PullToRefreshEvent() {
    }
}
