/*
 * Exposes a string map to the tracing library as TextMapExtract by iterating its live entries; the
 * map is held by reference.
 */
package trace.carrier;

import com.taobao.opentracing.api.propagation.TextMapExtract;

import java.util.Iterator;
import java.util.Map;

public class MapCarrier implements TextMapExtract {
    public final Map<String, String> map;

    public MapCarrier(Map<String, String> map) {
        this.map = map;
    }

    @Override
    public final Iterator<Map.Entry<String, String>> iterator() {
        return map.entrySet().iterator();
    }
}
