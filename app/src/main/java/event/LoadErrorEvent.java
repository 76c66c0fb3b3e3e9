package event;

/** Posted on a favourites page's bus when loading failed: the error message. */
public class LoadErrorEvent {
    public final String message;

    public LoadErrorEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
