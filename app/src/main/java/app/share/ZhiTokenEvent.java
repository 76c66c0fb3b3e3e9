package app.share;

/**
 * Posted on the event bus after the clipboard share token was checked at start: recognized is
 * true when a token was found and handled, in which case the home page does not start its
 * automatic login for it.
 */
public final class ZhiTokenEvent {
    public final boolean recognized;

    public ZhiTokenEvent(boolean recognized) {
        this.recognized = recognized;
    }
}
