package boardevent;

import android.content.Context;

/**
 * Posted by the developer bridge when the data board's crowd is changed: name is the crowd's
 * display text, value its id, and key the context the change came from.
 */
public final class CrowdChangeEvent {
    public final String name;
    public final String value;
    public final Object key;

    public CrowdChangeEvent(String name, String value, Context key) {
        this.name = name;
        this.value = value;
        this.key = key;
    }
}
