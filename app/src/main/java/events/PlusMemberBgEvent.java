package events;

/**
 * Posted on the EventBus with the background pictures of the member header: the plus member one
 * and the one the header shows normally.
 */
public class PlusMemberBgEvent {
    private final String bgUrl;
    private final String normalBgUrl;

    public PlusMemberBgEvent(String bgUrl, String normalBgUrl) {
        this.bgUrl = bgUrl;
        this.normalBgUrl = normalBgUrl;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public String getNormalBgUrl() {
        return normalBgUrl;
    }
}
