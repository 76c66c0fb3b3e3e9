// Stand-in for the crash-report SDK class com.alibaba.motu.crashreportadapter.AdapterConfigBuilder: reads the upload sampling config
// text, a JSON object of upload URL to rate in ten-thousandths (for example {"https://host/upload": 500}), into the map AdapterConfig
// looks URLs up in; text that is not such an object gives null.
package com.alibaba.motu.crashreportadapter;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AdapterConfigBuilder {

    public Map<String, Integer> builder(String config) {
        if (config == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(config);
            Map<String, Integer> rates = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String url = keys.next();
                rates.put(url, json.getInt(url));
            }
            return rates;
        } catch (Exception e) {
            return null;
        }
    }
}
