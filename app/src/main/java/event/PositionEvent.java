package event;

/**
 * Posted on the page's EventBus after a list row is bound (when the adapter is asked to post bind
 * events): the row's position, so the page can log the item's exposure.
 */
public class PositionEvent {
    private final int position;

    public PositionEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
