package events;

/** Posted on the EventBus when a detail page asks to call the seller: the offer it is for. */
public class PhoneCallEvent {
    public final String offerKey;

    public PhoneCallEvent(String offerKey) {
        this.offerKey = offerKey;
    }

    public String getOfferKey() {
        return offerKey;
    }
}
