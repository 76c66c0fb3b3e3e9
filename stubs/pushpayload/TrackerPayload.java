// Stand-in for the push SDK's (Meizu push) tracker payload under a renamed package: the key/value
// pairs of one tracking event held by the push SDK's event store. Keeps what is put.
package pushpayload;

import java.util.HashMap;
import java.util.Map;

public class TrackerPayload {

    private final HashMap<String, Object> payload = new HashMap<>();

    /** Adds every pair of the map; a null map adds nothing. */
    public void putAll(Map<String, Object> map) {
        if (map != null) {
            payload.putAll(map);
        }
    }

    @Override
    public String toString() {
        return payload.toString();
    }
}
