package scheduleevent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A behaviour event (page enter or leave, app to foreground, a click, ...) handed to the schedule
 * matchers and tasks: its type id and its properties.
 */
public class TaskEvent {
    private final int type;
    private final Map<String, Object> properties;

    @SuppressWarnings("unchecked")
    public TaskEvent(int type, Map<String, ?> properties) {
        this.type = type;
        this.properties = properties == null ? new HashMap<String, Object>() : (Map<String, Object>) properties;
    }

    public TaskEvent(int type) {
        this(type, null);
    }

    public int getType() {
        return type;
    }

    /** The same as getType(). */
    public int getEventId() {
        return type;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    /** The same as getProperties(). */
    public Map<String, Object> getParams() {
        return properties;
    }

    @Override
    public String toString() {
        return "TaskEvent(type=" + type + ", properties=" + properties + ")";
    }
}
