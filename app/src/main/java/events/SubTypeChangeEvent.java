package events;

/** Posted on the EventBus when the factory list's second-level label (its subType) changes. */
public class SubTypeChangeEvent {
    public final String subType;

    public SubTypeChangeEvent(String subType) {
        this.subType = subType;
    }
}
