package events;

/**
 * Posted on the EventBus with the member header's style: its background picture and height in
 * pixels, the picture behind the user's header, and whether the status bar over it is dark.
 */
public class MemberHeaderStyleEvent {
    private final String bgUrl;
    private final int bgHeight;
    private final String headerBgUrl;
    private final boolean darkStatusBar;

    public MemberHeaderStyleEvent(String bgUrl, int bgHeight, String headerBgUrl, boolean darkStatusBar) {
        this.bgUrl = bgUrl;
        this.bgHeight = bgHeight;
        this.headerBgUrl = headerBgUrl;
        this.darkStatusBar = darkStatusBar;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public int getBgHeight() {
        return bgHeight;
    }

    public String getHeaderBgUrl() {
        return headerBgUrl;
    }

    public boolean isDarkStatusBar() {
        return darkStatusBar;
    }
}
