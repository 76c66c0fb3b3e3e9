package event;

/** Posted on the EventBus to dismiss the showing snack bar: the dismiss event code it closes with. */
public class SnackDismissEvent {
    private final int event;

    public SnackDismissEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
