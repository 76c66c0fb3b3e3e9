/*
 * Builds a URI whose query carries extra parameters taken from the urlSuffix string under
 * tagConfig in the AbTestConfig value. appendUrlSuffix merges those parameters over the URI's own
 * and hands the merged map to rebuildQuery, which rewrites the query. Both methods first defer to
 * the $surgeonFlag hook when it supports their id.
 */
package app.search.monitor;

import android.net.Uri;
import android.taobao.windvane.util.WVUrlUtil;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.obbevio.AbTestConfig;

import java.util.Map;

public final class UrlSuffixUtils {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Keeps the scheme, authority, path and fragment of uri and drops its whole query. It then
     * appends one parameter per map entry, in the map's iteration order.
     */
    public static Uri rebuildQuery(Uri uri, Map<String, String> map) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            Object[] args = {uri, map};
            return (Uri) surgeon.surgeon$dispatch("3", args);
        }
        Uri.Builder clearQuery = uri.buildUpon().clearQuery();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            clearQuery.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return clearQuery.build();
    }

    /**
     * Returns null, not the input uri, when the config is empty, lacks tagConfig or a non-empty
     * urlSuffix, or is not valid JSON.
     */
    public static Uri appendUrlSuffix(Uri uri) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            Object[] args = {uri};
            return (Uri) surgeon.surgeon$dispatch("2", args);
        }
        try {
            String config = AbTestConfig.getInstance().getValue();
            if (config == null || config.isEmpty()) {
                return null;
            }
            JSONObject jSONObject = JSON.parseObject(config).getJSONObject("tagConfig");
            if (jSONObject == null) {
                return null;
            }
            String string = jSONObject.getString("urlSuffix");
            if (TextUtils.isEmpty(string)) {
                return null;
            }
            Map<String, String> paramMap = WVUrlUtil.getParamMap(uri.toString());
            // Suffix parameters overwrite same-named ones. For ?q=shoe&a=0 and a suffix of
            // a=1&b=2, the result carries q=shoe, a=1 and b=2.
            paramMap.putAll(WVUrlUtil.getParamMap("?" + string));
            return rebuildQuery(uri, paramMap);
        } catch (JSONException e) {
            return null;
        }
    }
}
