package devevent;

/**
 * Posted on the EventBus when the developer page switches the crowd: its name (shown), its value
 * (the crowd id) and the key it came from (the page's context).
 */
public class CrowdChangeEvent {
    public final String name;
    public final String value;
    public final Object key;

    public CrowdChangeEvent(String name, String value, Object key) {
        this.name = name;
        this.value = value;
        this.key = key;
    }
}
