package event;

/** Posted on the EventBus when a tab of a tab list is selected: the index it reports. */
public class TabSelectedEvent {
    private final int index;

    public TabSelectedEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
