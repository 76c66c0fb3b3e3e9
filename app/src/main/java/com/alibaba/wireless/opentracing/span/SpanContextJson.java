/*
 * Converts a SpanContext to and from JSON text through Tracer's map form. asString injects the
 * context into a map and serialises it, and parse reads a string map back and extracts a context
 * from it. A null context becomes the text "null", which parse turns back into null.
 */
package com.alibaba.wireless.opentracing.span;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taobao.analysis.v3.Tracer;
import com.taobao.opentracing.api.SpanContext;

import java.util.HashMap;
import java.util.Map;

public class SpanContextJson {
    @SuppressWarnings("unchecked")
    public static SpanContext parse(String json) {
        // Empty input and "null" in any letter case both give null, matching what asString writes
        // for a null context.
        if (TextUtils.isEmpty(json) || "null".equalsIgnoreCase(json)) {
            return null;
        }
        SpanContext root = null;
        HashMap<String, String> map = (HashMap<String, String>) JSON.parseObject(json,
                new TypeReference<Map<String, String>>() {
                });
        // A null map from the parser gives a null context instead of calling extractMapToContext.
        if(map != null){
            root = Tracer.getInstance().extractMapToContext(map);
        }
        return root;
    }

    public static String asString(SpanContext context) {
        if (context == null) {
            return "null";
        }
        return JSON.toJSONString(Tracer.getInstance().injectContextToMap(context));
    }
}
