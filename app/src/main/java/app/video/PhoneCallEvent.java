package app.video;

/** Posted when the detail page's web content asks for the phone-call service of an offer. */
public final class PhoneCallEvent {
    public final String offerKey;

    public PhoneCallEvent(String offerKey) {
        this.offerKey = offerKey;
    }
}
