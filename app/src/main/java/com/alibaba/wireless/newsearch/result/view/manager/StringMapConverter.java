/*
 * Copies a map into a new HashMap whose values are all strings: each value becomes its toString()
 * and a null value becomes "", so {"page"=2, "q"=null} yields {"page"="2", "q"=""}. Keys are cast
 * to String, so a non-String key throws ClassCastException.
 */
package com.alibaba.wireless.newsearch.result.view.manager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;

public final class StringMapConverter {
    private static transient ISurgeon $surgeonFlag;

    public static final HashMap toStringMap(Map source) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (HashMap) surgeon.surgeon$dispatch("1", new Object[]{source});
        }
        Iterable entries = source.entrySet();
        HashMap destination = new HashMap(source.size());
        for (Object element : entries) {
            Map.Entry entry = (Map.Entry) element;
            Object value = entry.getValue();
            // null 值转成空串
            String text = value != null ? value.toString() : null;
            if (text == null) {
                text = "";
            }
            Pair pair = new Pair((String) entry.getKey(), text);
            destination.put(pair.getFirst(), pair.getSecond());
        }
        return destination;
    }
}
