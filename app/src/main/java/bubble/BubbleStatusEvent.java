package bubble;

/** Posted when the home page's bubble changes state; status is "show" when it appears. */
public final class BubbleStatusEvent {
    private final String status;

    public BubbleStatusEvent(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
