package events;

/** Posted on the EventBus when an offer's countdown ends: the offer whose countdown it was. */
public class CountDownFinishEvent {
    public final String offerId;

    public CountDownFinishEvent(String offerId) {
        this.offerId = offerId;
    }

    public String getOfferId() {
        return offerId;
    }
}
