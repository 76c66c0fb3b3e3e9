package event;

/** Posted on the EventBus with an invoice request's outcome: the message to show, for how long, and where to go from it. */
public class InvoiceResultEvent {
    public final String message;
    public final int duration;
    public final String jumpUrl;

    public InvoiceResultEvent(String message, int duration, String jumpUrl) {
        this.message = message;
        this.duration = duration;
        this.jumpUrl = jumpUrl;
    }

    public String getMessage() {
        return message;
    }

    public int getDuration() {
        return duration;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
