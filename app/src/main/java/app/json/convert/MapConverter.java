/*
 * Copies any map into an insertion-ordered map of strings, converting each key and value with
 * String.valueOf and passing a null map through as null.
 */
package app.json.convert;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public final class MapConverter {
    @Nullable
    public static final LinkedHashMap<String, String> toStringMap(@Nullable Map map) {
        if (map == null) {
            return null;
        } else {
            // LinkedHashMap keeps the source iteration order; keys that stringify alike collapse,
            // the last one winning.
            LinkedHashMap<String, String> result = new LinkedHashMap<>();
            Iterator it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                // A null key or value becomes the four-letter text "null" rather than a null
                // entry.
                result.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
            return result;
        }
    }
}
