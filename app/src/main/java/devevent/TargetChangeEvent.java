package devevent;

/**
 * Posted on the EventBus when the developer page switches the target: its name (shown), its value
 * (the target id) and the key it came from (the page's context).
 */
public class TargetChangeEvent {
    public final String name;
    public final String value;
    public final Object key;

    public TargetChangeEvent(String name, String value, Object key) {
        this.name = name;
        this.value = value;
        this.key = key;
    }
}
