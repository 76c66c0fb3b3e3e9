/*
 * Converts a tracing SpanContext to a JSON string of key–value pairs and back. A null context
 * serializes to the literal "null". deserialize returns no context for an empty or null string,
 * for "null" in any letter case, or for JSON that parses to null.
 */
package app.span2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taobao.analysis.v3.o;
import com.taobao.opentracing.api.SpanContext;

import java.util.HashMap;
import java.util.Map;

public final class SpanContextCodec {

    public SpanContextCodec() {
    }

    public static String serialize(SpanContext spanContext) {
        if (spanContext == null) {
            return "null";
        }
        Map<String, String> carrier = o.a_2.a.injectContextToMap(spanContext);
        return JSON.toJSONString(carrier);
    }

    public static SpanContext deserialize(String carrier) {
        if (TextUtils.isEmpty(carrier) || "null".equalsIgnoreCase(carrier)) {
            return null;
        }

        HashMap<String, String> map = (HashMap<String, String>) JSON.parseObject(carrier, new TypeReference<Map<String, String>>() {
        });
        if (map != null) {
            return o.a_2.a.extractMapToContext(map);
        }
        return null;
    }
}
