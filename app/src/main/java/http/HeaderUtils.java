package http;

import java.util.List;
import java.util.Map;

/** Reads response headers as the network layer hands them over (name to list of values). */
public final class HeaderUtils {
    private HeaderUtils() {
    }

    /**
     * The first value of the named header, the name matched without regard to case; null when
     * the header is absent or has no value.
     */
    public static String getHeader(Map<String, List<String>> headers, String name) {
        if (headers == null || name == null) {
            return null;
        }
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey())) {
                List<String> values = entry.getValue();
                return values == null || values.isEmpty() ? null : values.get(0);
            }
        }
        return null;
    }
}
