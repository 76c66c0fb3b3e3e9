package event;

/**
 * Posted on the EventBus by the image search entry points (the floating ball, the capture page,
 * the permission guide): what happened, as a type string ("camOpen", "dragClose", "close", ...).
 */
public class EventMessage {
    private final String type;

    public EventMessage(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "EventMessage(" + type + ")";
    }
}
