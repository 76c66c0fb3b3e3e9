package events;

/** Posted on the EventBus with the member header's style: its background picture and height in pixels. */
public class MemberHeaderStyleEvent {
    private final String bgUrl;
    private final int bgHeight;

    public MemberHeaderStyleEvent(String bgUrl, int bgHeight) {
        this.bgUrl = bgUrl;
        this.bgHeight = bgHeight;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public int getBgHeight() {
        return bgHeight;
    }
}
