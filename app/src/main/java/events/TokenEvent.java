package events;

/**
 * Posted on the EventBus when the share-token check of the clipboard text is over: whether a
 * token was recognised and handed on.
 */
public class TokenEvent {
    public final boolean recognized;

    public TokenEvent(boolean recognized) {
        this.recognized = recognized;
    }

    public boolean isRecognized() {
        return recognized;
    }
}
