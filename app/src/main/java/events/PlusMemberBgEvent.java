package events;

/** Posted on the EventBus with the background picture of the plus member header. */
public class PlusMemberBgEvent {
    private final String bgUrl;

    public PlusMemberBgEvent(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public String getBgUrl() {
        return bgUrl;
    }
}
