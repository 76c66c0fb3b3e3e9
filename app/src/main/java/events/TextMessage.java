package events;

/** An event that carries a text for the user (an error to show as a toast). */
public class TextMessage {
    private final String message;

    public TextMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return String.valueOf(message);
    }
}
