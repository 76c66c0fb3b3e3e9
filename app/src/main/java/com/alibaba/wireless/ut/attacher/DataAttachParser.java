/*
 * Splits each config key of the form source:path into one request object per key, all of which
 * share the caller's params map.
 */
package com.alibaba.wireless.ut.attacher;

import androidx.collection.ArrayMap;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataAttachParser {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;

    /**
     * Holds exactly one data-path entry per request; it is an inner class, so instances need an
     * enclosing DataAttachParser.
     */
    public class ParseResult {
        public String source;
        public Map<String, String> params;
        public Map<String, String> dataPath = new ArrayMap<>();
    }

    /**
     * 解析args，key的格式为“数据源:dataPath”，不含“:”的key会被忽略。
     */
    public List<ParseResult> parse(Map<String, String> args, Map<String, String> params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (List<ParseResult>) surgeon.surgeon$dispatch("1", new Object[]{this, args, params});
        }

        List<ParseResult> results = new ArrayList<>();

        for (Map.Entry<String, String> arg : args.entrySet()) {
            String key = arg.getKey();
            String value = arg.getValue();
            // For example, "a:b:c" gives source "a" and path "b", dropping "c"; "a:" splits to one
            // part and is skipped; ":b" gives an empty source.
            String[] keys = key.split(":");

            if (keys.length >= 2) {
                ParseResult result = new ParseResult();
                result.source = keys[0];
                // The same params map object is shared by every result, not copied.
                result.params = params;
                result.dataPath.put(keys[1], value);

                results.add(result);
            }
        }

        return results;
    }

}
