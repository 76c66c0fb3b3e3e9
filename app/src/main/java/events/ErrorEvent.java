package events;

/** A list failed to load: the text of the failure, for the page to show. */
public class ErrorEvent extends TextMessage {
    public ErrorEvent(String message) {
        super(message);
    }
}
