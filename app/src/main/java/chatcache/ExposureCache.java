package chatcache;

import java.util.HashMap;
import java.util.Map;

/** Values of a chat page kept by key until they are reported; written on the main thread. */
public final class ExposureCache {
    public final Map<String, Object> entries = new HashMap<>();
}
