/*
 * Adds writing to MapCarrier: put stores each pair straight into the wrapped map, replacing any
 * earlier value for that key.
 */
package trace.carrier;

import com.taobao.opentracing.api.propagation.TextMap;

import java.util.Map;

public final class WritableMapCarrier extends MapCarrier implements TextMap {
    public WritableMapCarrier(Map<String, String> map) {
        super(map);
    }

    @Override
    public void put(String s, String s1) {
        map.put(s, s1);
    }
}
