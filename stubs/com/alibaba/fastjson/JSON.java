// Stand-in for fastjson's com.alibaba.fastjson.JSON: reads and writes JSON text (through Gson's
// JsonReader/JsonWriter, see com.alibaba.fastjson.util.TypeUtils) and converts between
// JSONObject/JSONArray trees and the app's classes.
package com.alibaba.fastjson;

import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.util.TypeUtils;

import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public abstract class JSON {

    /** Features that reading uses when the caller names none: decimals are read as BigDecimal. */
    public static int DEFAULT_PARSER_FEATURE = Feature.UseBigDecimal.mask;

    public static int DEFAULT_GENERATE_FEATURE = 0;

    // ------------------------------------------------------------------ reading

    public static Object parse(String text) {
        return TypeUtils.parse(text, DEFAULT_PARSER_FEATURE);
    }

    public static Object parse(String text, Feature... features) {
        return TypeUtils.parse(text, DEFAULT_PARSER_FEATURE | Feature.of(features));
    }

    /** Reads UTF-8 encoded JSON bytes (a response body, for one). */
    public static Object parse(byte[] input, Feature... features) {
        return parse(new String(input, StandardCharsets.UTF_8), features);
    }

    public static JSONObject parseObject(String text) {
        Object value = parse(text);
        if (value == null || value instanceof JSONObject) {
            return (JSONObject) value;
        }
        throw new JSONException("can not cast to JSONObject, text : " + text);
    }

    public static JSONObject parseObject(String text, Feature... features) {
        Object value = parse(text, features);
        if (value == null || value instanceof JSONObject) {
            return (JSONObject) value;
        }
        throw new JSONException("can not cast to JSONObject, text : " + text);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return parseObject(text, (Type) clazz, null, DEFAULT_PARSER_FEATURE);
    }

    public static <T> T parseObject(String text, Class<T> clazz, Feature... features) {
        return parseObject(text, (Type) clazz, null, DEFAULT_PARSER_FEATURE | Feature.of(features));
    }

    public static <T> T parseObject(String text, Type type, Feature... features) {
        return parseObject(text, type, null, DEFAULT_PARSER_FEATURE | Feature.of(features));
    }

    public static <T> T parseObject(String text, TypeReference<T> type, Feature... features) {
        return parseObject(text, type.getType(), null, DEFAULT_PARSER_FEATURE | Feature.of(features));
    }

    public static <T> T parseObject(String text, Type type, int featureValues, Feature... features) {
        return parseObject(text, type, null, featureValues | Feature.of(features));
    }

    public static <T> T parseObject(String text, Type type, ParserConfig config, int featureValues,
                                    Feature... features) {
        Object value = TypeUtils.parse(text, featureValues | Feature.of(features));
        return TypeUtils.cast(value, type, config);
    }

    public static <T> T parseObject(byte[] bytes, Type type, Feature... features) {
        if (bytes == null) {
            return null;
        }
        return parseObject(new String(bytes, StandardCharsets.UTF_8), type, features);
    }

    public static JSONArray parseArray(String text) {
        Object value = parse(text);
        if (value == null || value instanceof JSONArray) {
            return (JSONArray) value;
        }
        throw new JSONException("can not cast to JSONArray, text : " + text);
    }

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        JSONArray array = parseArray(text);
        if (array == null) {
            return null;
        }
        List<T> list = new ArrayList<>(array.size());
        for (Object item : array) {
            list.add(TypeUtils.<T>cast(item, clazz, null));
        }
        return list;
    }

    // ------------------------------------------------------------------ writing

    public static String toJSONString(Object object) {
        return TypeUtils.toJSONString(object, DEFAULT_GENERATE_FEATURE);
    }

    public static String toJSONString(Object object, SerializerFeature... features) {
        return TypeUtils.toJSONString(object, DEFAULT_GENERATE_FEATURE | SerializerFeature.of(features));
    }

    public static String toJSONString(Object object, boolean prettyFormat) {
        return TypeUtils.toJSONString(object,
                DEFAULT_GENERATE_FEATURE | (prettyFormat ? SerializerFeature.PrettyFormat.mask : 0));
    }

    public static byte[] toJSONBytes(Object object, SerializerFeature... features) {
        return toJSONString(object, features).getBytes(StandardCharsets.UTF_8);
    }

    public static void writeJSONStringTo(Object object, Writer writer, SerializerFeature... features) {
        TypeUtils.write(object, writer, DEFAULT_GENERATE_FEATURE | SerializerFeature.of(features));
    }

    // ------------------------------------------------------------------ converting

    public static Object toJSON(Object javaObject) {
        return TypeUtils.toJSON(javaObject);
    }

    public static <T> T toJavaObject(JSON json, Class<T> clazz) {
        return TypeUtils.cast(json, clazz, null);
    }

    public <T> T toJavaObject(Class<T> clazz) {
        return TypeUtils.cast(this, clazz, null);
    }

    public <T> T toJavaObject(Type type) {
        return TypeUtils.cast(this, type, null);
    }

    public <T> T toJavaObject(TypeReference<T> typeReference) {
        return TypeUtils.cast(this, typeReference == null ? null : typeReference.getType(), null);
    }

    public String toJSONString() {
        return TypeUtils.toJSONString(this, DEFAULT_GENERATE_FEATURE);
    }

    @Override
    public String toString() {
        return toJSONString();
    }
}
