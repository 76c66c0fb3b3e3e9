// Stand-in for the network SDK's obfuscated config class anet.channel.d (switches and preset hosts of the connection layer), only the members the app sets and reads.
package anet.channel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class d {
    /** Switch the app turns on before the SDK is initialised. */
    public static volatile boolean p_2;

    /** Whether HTTP/3 preset sessions are set up. */
    public static volatile boolean L;

    /** Preset hosts: host to its settings (type, flags). */
    public static volatile Map<String, List<String>> d2;

    /** HTTP/3 preset hosts: host to its settings. */
    public static volatile Map<String, List<String>> c2;

    /**
     * Reads a preset host list written as a JSON object whose keys are hosts and whose values are
     * arrays of settings; unreadable text gives an empty map.
     */
    public static Map<String, List<String>> n0(String json) {
        Map<String, List<String>> hosts = new LinkedHashMap<>();
        if (json == null) {
            return hosts;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String host = keys.next();
                JSONArray array = object.optJSONArray(host);
                List<String> settings = new ArrayList<>();
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        settings.add(array.optString(i));
                    }
                }
                hosts.put(host, Collections.unmodifiableList(settings));
            }
        } catch (JSONException e) {
            hosts.clear();
        }
        return hosts;
    }
}
