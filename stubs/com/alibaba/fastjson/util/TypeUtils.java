// Stand-in for fastjson's com.alibaba.fastjson.util.TypeUtils: the conversions that the typed
// getters of JSONObject/JSONArray use (castToInt, castToBoolean ...), and the engine behind the
// com.alibaba.fastjson stand-ins: reading and writing JSON text through Gson's JsonReader and
// JsonWriter, turning objects into JSONObject/JSONArray trees (toJSON), and binding trees to the
// app's classes through setters and fields (cast), with @JSONField names and
// serialize/deserialize flags honoured and generic types resolved.
package com.alibaba.fastjson.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.google.gson.internal.UnsafeAllocator;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class TypeUtils {

    private TypeUtils() {
    }

    // ------------------------------------------------------------------ scalar conversions

    private static boolean isNullText(String text) {
        return text.isEmpty() || "null".equals(text) || "NULL".equals(text);
    }

    /** "1,000" and "12.000" read as whole numbers, as the callers' strings come from servers. */
    private static String wholeNumberText(String text) {
        String s = text.trim();
        if (s.indexOf(',') >= 0) {
            s = s.replace(",", "");
        }
        int dot = s.indexOf('.');
        if (dot >= 0) {
            boolean zeros = true;
            for (int i = dot + 1; i < s.length(); i++) {
                if (s.charAt(i) != '0') {
                    zeros = false;
                    break;
                }
            }
            if (zeros) {
                s = s.substring(0, dot);
            }
        }
        return s;
    }

    public static String castToString(Object value) {
        return value == null ? null : value.toString();
    }

    public static Boolean castToBoolean(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).intValue() == 1;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() == 1;
        }
        if (value instanceof String) {
            String s = ((String) value).trim();
            if (isNullText(s)) {
                return null;
            }
            if ("true".equalsIgnoreCase(s) || "1".equals(s) || "Y".equalsIgnoreCase(s) || "T".equals(s)) {
                return Boolean.TRUE;
            }
            if ("false".equalsIgnoreCase(s) || "0".equals(s) || "N".equalsIgnoreCase(s) || "F".equals(s)) {
                return Boolean.FALSE;
            }
        }
        throw new JSONException("can not cast to boolean, value : " + value);
    }

    public static Integer castToInt(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        if (value instanceof String) {
            String s = ((String) value).trim();
            if (isNullText(s)) {
                return null;
            }
            s = wholeNumberText(s);
            try {
                return Integer.parseInt(s);
            } catch (NumberFormatException e) {
                try {
                    return new BigDecimal(s).intValue();
                } catch (NumberFormatException e2) {
                    throw new JSONException("can not cast to int, value : " + value, e);
                }
            }
        }
        throw new JSONException("can not cast to int, value : " + value);
    }

    public static Long castToLong(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Long) {
            return (Long) value;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1L : 0L;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Calendar) {
            return ((Calendar) value).getTimeInMillis();
        }
        if (value instanceof String) {
            String s = ((String) value).trim();
            if (isNullText(s)) {
                return null;
            }
            s = wholeNumberText(s);
            try {
                return Long.parseLong(s);
            } catch (NumberFormatException e) {
                try {
                    return new BigDecimal(s).longValue();
                } catch (NumberFormatException e2) {
                    Date date = parseDate(s);
                    if (date != null) {
                        return date.getTime();
                    }
                    throw new JSONException("can not cast to long, value : " + value, e);
                }
            }
        }
        throw new JSONException("can not cast to long, value : " + value);
    }

    public static Short castToShort(Object value) {
        Integer i = castToInt(value);
        return i == null ? null : i.shortValue();
    }

    public static Byte castToByte(Object value) {
        Integer i = castToInt(value);
        return i == null ? null : i.byteValue();
    }

    public static Double castToDouble(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1D : 0D;
        }
        if (value instanceof String) {
            String s = ((String) value).trim();
            if (isNullText(s)) {
                return null;
            }
            try {
                return Double.parseDouble(s.replace(",", ""));
            } catch (NumberFormatException e) {
                throw new JSONException("can not cast to double, value : " + value, e);
            }
        }
        throw new JSONException("can not cast to double, value : " + value);
    }

    public static Float castToFloat(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        Double d = castToDouble(value);
        return d == null ? null : d.floatValue();
    }

    public static BigDecimal castToBigDecimal(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        if (value instanceof BigInteger) {
            return new BigDecimal((BigInteger) value);
        }
        if (value instanceof Float || value instanceof Double) {
            double d = ((Number) value).doubleValue();
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                return null;
            }
            return new BigDecimal(value.toString());
        }
        if (value instanceof Number) {
            return BigDecimal.valueOf(((Number) value).longValue());
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? BigDecimal.ONE : BigDecimal.ZERO;
        }
        String s = value.toString().trim();
        if (isNullText(s)) {
            return null;
        }
        try {
            return new BigDecimal(s.replace(",", ""));
        } catch (NumberFormatException e) {
            throw new JSONException("can not cast to BigDecimal, value : " + value, e);
        }
    }

    public static BigInteger castToBigInteger(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof BigInteger) {
            return (BigInteger) value;
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toBigInteger();
        }
        if (value instanceof Float || value instanceof Double) {
            return BigInteger.valueOf(((Number) value).longValue());
        }
        if (value instanceof Number) {
            return BigInteger.valueOf(((Number) value).longValue());
        }
        String s = value.toString().trim();
        if (isNullText(s)) {
            return null;
        }
        try {
            return new BigInteger(wholeNumberText(s));
        } catch (NumberFormatException e) {
            throw new JSONException("can not cast to BigInteger, value : " + value, e);
        }
    }

    private static final String[] DATE_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm",
            "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd", "yyyyMMddHHmmss", "yyyyMMdd"
    };

    private static Date parseDate(String s) {
        for (String pattern : DATE_PATTERNS) {
            if (pattern.replace("'", "").length() < s.length() - 6) {
                continue;
            }
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            try {
                java.text.ParsePosition position = new java.text.ParsePosition(0);
                Date date = format.parse(s, position);
                if (date != null && position.getIndex() == s.length()) {
                    return date;
                }
            } catch (RuntimeException ignored) {
                // try the next pattern
            }
        }
        return null;
    }

    public static Date castToDate(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Date) {
            return (Date) value;
        }
        if (value instanceof Calendar) {
            return ((Calendar) value).getTime();
        }
        if (value instanceof Number) {
            return new Date(((Number) value).longValue());
        }
        String s = value.toString().trim();
        if (isNullText(s)) {
            return null;
        }
        boolean digits = !s.isEmpty();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c >= '0' && c <= '9') && !(i == 0 && c == '-')) {
                digits = false;
                break;
            }
        }
        if (digits && s.length() != 8 && s.length() != 14) {
            return new Date(Long.parseLong(s));
        }
        Date date = parseDate(s);
        if (date == null) {
            throw new JSONException("can not cast to Date, value : " + value);
        }
        return date;
    }

    public static Character castToChar(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Character) {
            return (Character) value;
        }
        if (value instanceof Number) {
            return (char) ((Number) value).intValue();
        }
        String s = value.toString();
        if (s.isEmpty()) {
            return null;
        }
        if (s.length() != 1) {
            throw new JSONException("can not cast to char, value : " + value);
        }
        return s.charAt(0);
    }

    public static <T> T castToJavaBean(Object value, Class<T> clazz) {
        return cast(value, clazz, null);
    }

    // ------------------------------------------------------------------ reading text

    /** Reads one JSON value of {@code text} into JSONObject, JSONArray, String, Number, Boolean or null. */
    public static Object parse(String text, int parserFeatures) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        return parse(new StringReader(text), parserFeatures, true);
    }

    /** Reads one JSON value from {@code reader}. */
    public static Object parse(Reader reader, int parserFeatures, boolean wholeInput) {
        JsonReader in = new JsonReader(reader);
        in.setLenient(true);
        try {
            Object value = read(in, parserFeatures);
            if (wholeInput && in.peek() != JsonToken.END_DOCUMENT) {
                throw new JSONException("syntax error, expect end of input at " + in.getPath());
            }
            return value;
        } catch (IOException | IllegalStateException | NumberFormatException e) {
            throw new JSONException("syntax error: " + e.getMessage(), e);
        }
    }

    /** Reads the next value of an open reader. */
    public static Object read(JsonReader in, int parserFeatures) throws IOException {
        switch (in.peek()) {
            case BEGIN_OBJECT: {
                JSONObject object = new JSONObject();
                in.beginObject();
                while (in.hasNext()) {
                    String name = in.nextName();
                    object.put(name, read(in, parserFeatures));
                }
                in.endObject();
                return object;
            }
            case BEGIN_ARRAY: {
                JSONArray array = new JSONArray();
                in.beginArray();
                while (in.hasNext()) {
                    array.add(read(in, parserFeatures));
                }
                in.endArray();
                return array;
            }
            case STRING:
                return in.nextString();
            case NUMBER:
                return number(in.nextString(), parserFeatures);
            case BOOLEAN:
                return in.nextBoolean();
            case NULL:
                in.nextNull();
                return null;
            default:
                throw new JSONException("syntax error, unexpected " + in.peek() + " at " + in.getPath());
        }
    }

    private static Object number(String text, int parserFeatures) {
        boolean decimal = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '.' || c == 'e' || c == 'E') {
                decimal = true;
                break;
            }
        }
        if (decimal) {
            if ((parserFeatures & Feature.UseBigDecimal.mask) != 0) {
                return new BigDecimal(text);
            }
            return Double.parseDouble(text);
        }
        if (text.length() <= 9) {
            return Integer.parseInt(text);
        }
        long l;
        try {
            l = Long.parseLong(text);
        } catch (NumberFormatException e) {
            return new BigInteger(text);
        }
        if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) {
            return (int) l;
        }
        return l;
    }

    // ------------------------------------------------------------------ writing text

    public static String toJSONString(Object value, int serializerFeatures) {
        StringWriter out = new StringWriter();
        write(value, out, serializerFeatures);
        return out.toString();
    }

    public static void write(Object value, Writer writer, int serializerFeatures) {
        JsonWriter out = new JsonWriter(writer);
        out.setLenient(true);
        out.setHtmlSafe(false);
        out.setSerializeNulls(true);
        if ((serializerFeatures & SerializerFeature.PrettyFormat.mask) != 0) {
            out.setIndent("\t");
        }
        try {
            write(out, value, serializerFeatures, Collections.newSetFromMap(new IdentityHashMap<>()));
            out.flush();
        } catch (IOException e) {
            throw new JSONException("write error: " + e.getMessage(), e);
        }
    }

    private static void write(JsonWriter out, Object value, int features, Set<Object> path) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        if (value instanceof String) {
            out.value((String) value);
            return;
        }
        if (value instanceof Boolean) {
            out.value((Boolean) value);
            return;
        }
        if (value instanceof Number) {
            if (value instanceof Double || value instanceof Float) {
                double d = ((Number) value).doubleValue();
                if (Double.isNaN(d) || Double.isInfinite(d)) {
                    out.nullValue();
                    return;
                }
            }
            if (value instanceof AtomicInteger || value instanceof AtomicLong) {
                out.value(((Number) value).longValue());
                return;
            }
            out.value((Number) value);
            return;
        }
        if (value instanceof AtomicBoolean) {
            out.value(((AtomicBoolean) value).get());
            return;
        }
        if (value instanceof Character || value instanceof CharSequence) {
            out.value(value.toString());
            return;
        }
        if (value instanceof Enum) {
            out.value(((Enum<?>) value).name());
            return;
        }
        if (value instanceof Date) {
            out.value(((Date) value).getTime());
            return;
        }
        if (value instanceof Calendar) {
            out.value(((Calendar) value).getTimeInMillis());
            return;
        }
        if (value instanceof Class) {
            out.value(((Class<?>) value).getName());
            return;
        }
        if (value instanceof byte[]) {
            out.value(Base64.getEncoder().encodeToString((byte[]) value));
            return;
        }
        if (value instanceof Locale || value instanceof java.util.UUID || value instanceof java.util.TimeZone
                || value instanceof java.net.URL || value instanceof java.net.URI || value instanceof java.io.File) {
            out.value(value instanceof java.util.TimeZone ? ((java.util.TimeZone) value).getID() : value.toString());
            return;
        }
        if (!path.add(value)) {
            // A cycle: writing would never end.
            out.nullValue();
            return;
        }
        try {
            if (value instanceof Map) {
                out.beginObject();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    Object v = entry.getValue();
                    if (v == null && (features & SerializerFeature.WriteMapNullValue.mask) == 0) {
                        continue;
                    }
                    out.name(String.valueOf(entry.getKey()));
                    write(out, v, features, path);
                }
                out.endObject();
            } else if (value instanceof Collection) {
                out.beginArray();
                for (Object item : (Collection<?>) value) {
                    write(out, item, features, path);
                }
                out.endArray();
            } else if (value.getClass().isArray()) {
                out.beginArray();
                int n = Array.getLength(value);
                for (int i = 0; i < n; i++) {
                    write(out, Array.get(value, i), features, path);
                }
                out.endArray();
            } else {
                // Like fastjson's serializer: an Iterable that is no Collection is written as a bean.
                writeBean(out, value, features, path);
            }
        } finally {
            path.remove(value);
        }
    }

    private static void writeBean(JsonWriter out, Object bean, int features, Set<Object> path) throws IOException {
        Class<?> clazz = bean.getClass();
        out.beginObject();
        if (((features | classFeatures(clazz)) & SerializerFeature.WriteClassName.mask) != 0) {
            out.name(typeKey(clazz));
            out.value(typeName(clazz));
        }
        for (Getter getter : getters(clazz)) {
            Object v = getter.get(bean);
            if (v == null) {
                if ((features & SerializerFeature.WriteNullBooleanAsFalse.mask) != 0
                        && (getter.type == Boolean.class)) {
                    v = Boolean.FALSE;
                } else if ((features & SerializerFeature.WriteMapNullValue.mask) == 0) {
                    continue;
                }
            } else if (getter.notWriteDefault && isDefaultValue(v)) {
                continue;
            }
            out.name(getter.name);
            write(out, v, features, path);
        }
        out.endObject();
    }

    private static boolean isDefaultValue(Object v) {
        if (v instanceof Boolean) {
            return !(Boolean) v;
        }
        if (v instanceof Number) {
            return ((Number) v).doubleValue() == 0;
        }
        if (v instanceof Character) {
            return (Character) v == 0;
        }
        return false;
    }

    /** Features that @JSONType(serialzeFeatures) gives the class or one of its superclasses. */
    private static int classFeatures(Class<?> clazz) {
        int value = 0;
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            JSONType type = c.getAnnotation(JSONType.class);
            if (type != null) {
                value |= SerializerFeature.of(type.serialzeFeatures());
            }
        }
        return value;
    }

    /** The key that holds the type name: the nearest @JSONType(typeKey), else "@type". */
    private static String typeKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            JSONType type = c.getAnnotation(JSONType.class);
            if (type != null && !type.typeKey().isEmpty()) {
                return type.typeKey();
            }
        }
        return "@type";
    }

    /** The subclass of {@code clazz} (by @JSONType seeAlso, followed down) that {@code name} names. */
    private static Class<?> seeAlso(Class<?> clazz, String name, Set<Class<?>> seen) {
        if (!seen.add(clazz)) {
            return null;
        }
        if (name.equals(typeName(clazz))) {
            return clazz;
        }
        JSONType type = clazz.getAnnotation(JSONType.class);
        if (type == null) {
            return null;
        }
        for (Class<?> sub : type.seeAlso()) {
            Class<?> found = seeAlso(sub, name, seen);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String typeName(Class<?> clazz) {
        JSONType type = clazz.getAnnotation(JSONType.class);
        if (type != null && !type.typeName().isEmpty()) {
            return type.typeName();
        }
        return clazz.getName();
    }

    // ------------------------------------------------------------------ objects to trees

    /** Turns maps, collections, arrays and beans into JSONObject/JSONArray; leaves plain values. */
    public static Object toJSON(Object value) {
        return toJSON(value, Collections.newSetFromMap(new IdentityHashMap<>()));
    }

    private static Object toJSON(Object value, Set<Object> path) {
        if (value == null || value instanceof JSON) {
            return value;
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value instanceof Date || value instanceof Calendar
                || value instanceof Class || value instanceof byte[] || value instanceof CharSequence
                || value instanceof Locale || value instanceof java.util.UUID || value instanceof java.util.TimeZone
                || value instanceof AtomicBoolean) {
            return value;
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (!path.add(value)) {
            return null;
        }
        try {
            if (value instanceof Map) {
                JSONObject object = new JSONObject(value instanceof LinkedHashMap || value instanceof SortedMap);
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    object.put(String.valueOf(entry.getKey()), toJSON(entry.getValue(), path));
                }
                return object;
            }
            if (value instanceof Iterable) {
                JSONArray array = new JSONArray();
                for (Object item : (Iterable<?>) value) {
                    array.add(toJSON(item, path));
                }
                return array;
            }
            if (value.getClass().isArray()) {
                JSONArray array = new JSONArray();
                int n = Array.getLength(value);
                for (int i = 0; i < n; i++) {
                    array.add(toJSON(Array.get(value, i), path));
                }
                return array;
            }
            JSONObject object = new JSONObject(true);
            for (Getter getter : getters(value.getClass())) {
                Object v = getter.get(value);
                if (v != null) {
                    object.put(getter.name, toJSON(v, path));
                }
            }
            return object;
        } finally {
            path.remove(value);
        }
    }

    // ------------------------------------------------------------------ bean introspection

    private static final class Getter {
        final String name;
        final Class<?> type;
        final Method method;
        final Field field;
        final int ordinal;
        final boolean notWriteDefault;

        Getter(String name, Class<?> type, Method method, Field field, int ordinal, boolean notWriteDefault) {
            this.name = name;
            this.type = type;
            this.method = method;
            this.field = field;
            this.ordinal = ordinal;
            this.notWriteDefault = notWriteDefault;
        }

        Object get(Object bean) {
            try {
                return method != null ? method.invoke(bean) : field.get(bean);
            } catch (InvocationTargetException e) {
                throw new JSONException("write error, get " + name + " of " + bean.getClass().getName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new JSONException("write error, get " + name + " of " + bean.getClass().getName(), e);
            }
        }
    }

    private static final class Setter {
        final String name;
        final Type type;
        final Method method;
        final Field field;

        Setter(String name, Type type, Method method, Field field) {
            this.name = name;
            this.type = type;
            this.method = method;
            this.field = field;
        }

        void set(Object bean, Object value) {
            try {
                if (method != null) {
                    method.invoke(bean, value);
                } else {
                    field.set(bean, value);
                }
            } catch (InvocationTargetException e) {
                throw new JSONException("set property error, " + name, e.getCause());
            } catch (IllegalAccessException | IllegalArgumentException e) {
                throw new JSONException("set property error, " + name, e);
            }
        }
    }

    private static final ConcurrentMap<Class<?>, List<Getter>> GETTERS = new ConcurrentHashMap<>();
    private static final ConcurrentMap<Class<?>, Map<String, Setter>> SETTERS = new ConcurrentHashMap<>();

    private static List<Field> allFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static Field findField(List<Field> fields, String name) {
        for (Field f : fields) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        return null;
    }

    private static String decapitalize(String name) {
        if (name.isEmpty()) {
            return name;
        }
        if (name.length() > 1 && Character.isUpperCase(name.charAt(1)) && Character.isUpperCase(name.charAt(0))) {
            return name;
        }
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    /** Property name of an accessor after its prefix, matched to a field of that name if one exists. */
    private static String propertyName(String rest, List<Field> fields) {
        String lower = Character.toLowerCase(rest.charAt(0)) + rest.substring(1);
        if (findField(fields, lower) != null) {
            return lower;
        }
        String bean = decapitalize(rest);
        if (findField(fields, bean) != null) {
            return bean;
        }
        if (findField(fields, rest) != null) {
            return rest;
        }
        return lower;
    }

    private static void makeAccessible(AccessibleObject object) {
        try {
            object.setAccessible(true);
        } catch (RuntimeException ignored) {
            // left as it is; public members are reachable anyway
        }
    }

    private static List<Getter> getters(Class<?> clazz) {
        List<Getter> cached = GETTERS.get(clazz);
        if (cached != null) {
            return cached;
        }
        List<Field> fields = allFields(clazz);
        Map<String, Getter> byName = new LinkedHashMap<>();
        Set<String> skipped = new HashSet<>();
        for (Method m : clazz.getMethods()) {
            if (Modifier.isStatic(m.getModifiers()) || m.getParameterTypes().length != 0
                    || m.getReturnType() == void.class || m.getDeclaringClass() == Object.class
                    || m.isBridge() || m.isSynthetic()) {
                continue;
            }
            String methodName = m.getName();
            String rest;
            if (methodName.startsWith("get") && methodName.length() > 3) {
                rest = methodName.substring(3);
            } else if (methodName.startsWith("is") && methodName.length() > 2
                    && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
                rest = methodName.substring(2);
            } else {
                continue;
            }
            if (!Character.isUpperCase(rest.charAt(0)) && rest.charAt(0) != '_') {
                continue;
            }
            if ("getMetaClass".equals(methodName) || "getDeclaringClass".equals(methodName)
                    && Enum.class.isAssignableFrom(clazz)) {
                continue;
            }
            String name = propertyName(rest, fields);
            Field field = findField(fields, name);
            JSONField annotation = m.getAnnotation(JSONField.class);
            if (annotation == null && field != null) {
                annotation = field.getAnnotation(JSONField.class);
            }
            if (field != null && Modifier.isTransient(field.getModifiers())) {
                skipped.add(name);
                continue;
            }
            if (annotation != null && !annotation.serialize()) {
                skipped.add(name);
                continue;
            }
            String jsonName = annotation != null && !annotation.name().isEmpty() ? annotation.name() : name;
            if (skipped.contains(jsonName) || byName.containsKey(jsonName)) {
                continue;
            }
            makeAccessible(m);
            byName.put(jsonName, new Getter(jsonName, m.getReturnType(), m, null,
                    annotation == null ? 0 : annotation.ordinal(), notWriteDefault(annotation)));
        }
        for (Field f : fields) {
            if (!Modifier.isPublic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) {
                continue;
            }
            JSONField annotation = f.getAnnotation(JSONField.class);
            if (annotation != null && !annotation.serialize()) {
                continue;
            }
            String jsonName = annotation != null && !annotation.name().isEmpty() ? annotation.name() : f.getName();
            if (skipped.contains(f.getName()) || skipped.contains(jsonName) || byName.containsKey(jsonName)) {
                continue;
            }
            boolean hasGetter = false;
            for (Getter g : byName.values()) {
                if (g.method != null && f.getName().equals(propertyNameOf(g.method, fields))) {
                    hasGetter = true;
                    break;
                }
            }
            if (hasGetter) {
                continue;
            }
            makeAccessible(f);
            byName.put(jsonName, new Getter(jsonName, f.getType(), null, f,
                    annotation == null ? 0 : annotation.ordinal(), notWriteDefault(annotation)));
        }
        List<Getter> list = new ArrayList<>(byName.values());
        Collections.sort(list, new Comparator<Getter>() {
            @Override
            public int compare(Getter a, Getter b) {
                if (a.ordinal != b.ordinal) {
                    return a.ordinal < b.ordinal ? -1 : 1;
                }
                return a.name.compareTo(b.name);
            }
        });
        list = Collections.unmodifiableList(list);
        GETTERS.put(clazz, list);
        return list;
    }

    private static String propertyNameOf(Method m, List<Field> fields) {
        String methodName = m.getName();
        return propertyName(methodName.startsWith("is") ? methodName.substring(2) : methodName.substring(3), fields);
    }

    private static boolean notWriteDefault(JSONField annotation) {
        if (annotation == null) {
            return false;
        }
        for (SerializerFeature f : annotation.serialzeFeatures()) {
            if (f == SerializerFeature.NotWriteDefaultValue) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Setter> setters(Class<?> clazz) {
        Map<String, Setter> cached = SETTERS.get(clazz);
        if (cached != null) {
            return cached;
        }
        List<Field> fields = allFields(clazz);
        Map<String, Setter> byName = new LinkedHashMap<>();
        Set<String> skipped = new HashSet<>();
        for (Method m : clazz.getMethods()) {
            String methodName = m.getName();
            if (Modifier.isStatic(m.getModifiers()) || m.getParameterTypes().length != 1 || m.isBridge()
                    || !methodName.startsWith("set") || methodName.length() <= 3) {
                continue;
            }
            String rest = methodName.substring(3);
            String name = propertyName(rest, fields);
            Field field = findField(fields, name);
            JSONField annotation = m.getAnnotation(JSONField.class);
            if (annotation == null && field != null) {
                annotation = field.getAnnotation(JSONField.class);
            }
            if (annotation == null) {
                try {
                    Method getter = clazz.getMethod("get" + rest);
                    annotation = getter.getAnnotation(JSONField.class);
                } catch (NoSuchMethodException ignored) {
                    // no getter to look at
                }
            }
            if (annotation != null && !annotation.deserialize()) {
                skipped.add(name);
                continue;
            }
            String jsonName = annotation != null && !annotation.name().isEmpty() ? annotation.name() : name;
            if (!byName.containsKey(jsonName)) {
                makeAccessible(m);
                byName.put(jsonName, new Setter(jsonName, m.getGenericParameterTypes()[0], m, null));
            }
        }
        for (Field f : fields) {
            int mod = f.getModifiers();
            if (Modifier.isTransient(mod) || skipped.contains(f.getName())) {
                continue;
            }
            JSONField annotation = f.getAnnotation(JSONField.class);
            if (annotation != null && !annotation.deserialize()) {
                continue;
            }
            String jsonName = annotation != null && !annotation.name().isEmpty() ? annotation.name() : f.getName();
            boolean setterExists = false;
            for (Setter s : byName.values()) {
                if (s.method != null && f.getName().equals(propertyName(s.method.getName().substring(3), fields))) {
                    setterExists = true;
                    break;
                }
            }
            if (setterExists || byName.containsKey(jsonName)) {
                continue;
            }
            // Public fields as fastjson fills them; other fields only where no setter covers them
            // (Kotlin val properties, classes without setters).
            makeAccessible(f);
            byName.put(jsonName, new Setter(jsonName, f.getGenericType(), null, f));
        }
        byName = Collections.unmodifiableMap(byName);
        SETTERS.put(clazz, byName);
        return byName;
    }

    private static String looseKey(String name) {
        StringBuilder sb = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c != '_' && c != '-') {
                sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }

    private static Setter findSetter(Map<String, Setter> setters, String key) {
        Setter setter = setters.get(key);
        if (setter != null) {
            return setter;
        }
        String loose = looseKey(key);
        for (Setter s : setters.values()) {
            if (looseKey(s.name).equals(loose)) {
                return s;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ trees to objects

    @SuppressWarnings("unchecked")
    public static <T> T cast(Object value, Type type, ParserConfig config) {
        return (T) castTo(value, type, config, Collections.<TypeVariable<?>, Type>emptyMap());
    }

    private static Object primitiveDefault(Class<?> c) {
        if (c == boolean.class) {
            return Boolean.FALSE;
        }
        if (c == char.class) {
            return (char) 0;
        }
        if (c == byte.class) {
            return (byte) 0;
        }
        if (c == short.class) {
            return (short) 0;
        }
        if (c == int.class) {
            return 0;
        }
        if (c == long.class) {
            return 0L;
        }
        if (c == float.class) {
            return 0F;
        }
        if (c == double.class) {
            return 0D;
        }
        return null;
    }

    private static Type resolve(Type type, Map<TypeVariable<?>, Type> bindings) {
        if (type instanceof TypeVariable) {
            Type bound = bindings.get(type);
            if (bound != null) {
                return bound;
            }
            Type[] bounds = ((TypeVariable<?>) type).getBounds();
            return bounds.length > 0 ? resolve(bounds[0], Collections.<TypeVariable<?>, Type>emptyMap()) : Object.class;
        }
        if (type instanceof WildcardType) {
            Type[] upper = ((WildcardType) type).getUpperBounds();
            return upper.length > 0 ? resolve(upper[0], bindings) : Object.class;
        }
        if (type instanceof ParameterizedType && !bindings.isEmpty()) {
            final ParameterizedType p = (ParameterizedType) type;
            Type[] args = p.getActualTypeArguments();
            final Type[] resolved = new Type[args.length];
            boolean changed = false;
            for (int i = 0; i < args.length; i++) {
                resolved[i] = resolve(args[i], bindings);
                changed |= resolved[i] != args[i];
            }
            if (!changed) {
                return type;
            }
            return new ParameterizedType() {
                @Override
                public Type[] getActualTypeArguments() {
                    return resolved.clone();
                }

                @Override
                public Type getRawType() {
                    return p.getRawType();
                }

                @Override
                public Type getOwnerType() {
                    return p.getOwnerType();
                }
            };
        }
        if (type instanceof GenericArrayType) {
            Type component = resolve(((GenericArrayType) type).getGenericComponentType(), bindings);
            if (component instanceof Class) {
                return Array.newInstance((Class<?>) component, 0).getClass();
            }
        }
        return type;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return rawClass(((ParameterizedType) type).getRawType());
        }
        if (type instanceof GenericArrayType) {
            return Array.newInstance(rawClass(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        return Object.class;
    }

    /** Type variable bindings of {@code clazz} and its superclasses, given the type it was asked as. */
    private static Map<TypeVariable<?>, Type> bindingsOf(Type type, Map<TypeVariable<?>, Type> outer) {
        Map<TypeVariable<?>, Type> bindings = new HashMap<>();
        Type current = type;
        while (current != null && current != Object.class) {
            Class<?> raw = rawClass(current);
            if (current instanceof ParameterizedType) {
                TypeVariable<?>[] vars = raw.getTypeParameters();
                Type[] args = ((ParameterizedType) current).getActualTypeArguments();
                for (int i = 0; i < vars.length && i < args.length; i++) {
                    Type arg = args[i];
                    if (arg instanceof TypeVariable && bindings.containsKey(arg)) {
                        arg = bindings.get(arg);
                    } else if (arg instanceof TypeVariable && outer.containsKey(arg)) {
                        arg = outer.get(arg);
                    }
                    bindings.put(vars[i], arg);
                }
            }
            if (raw.isInterface()) {
                break;
            }
            current = raw.getGenericSuperclass();
        }
        return bindings;
    }

    private static Object castTo(Object value, Type type, ParserConfig config, Map<TypeVariable<?>, Type> bindings) {
        type = resolve(type, bindings);
        if (config != null) {
            ObjectDeserializer deserializer = config.getDeserializer(type);
            if (deserializer != null) {
                return deserializer.deserialze(new DefaultJSONParser(value, config), type, null);
            }
        }
        Class<?> clazz = rawClass(type);
        if (value == null) {
            return clazz.isPrimitive() ? primitiveDefault(clazz) : null;
        }
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (Collection.class.isAssignableFrom(clazz)) {
                return toCollection(value, clazz, args.length > 0 ? args[0] : Object.class, config);
            }
            if (Map.class.isAssignableFrom(clazz)) {
                return toMap(value, clazz, args.length > 0 ? args[0] : String.class,
                        args.length > 1 ? args[1] : Object.class, config);
            }
            if (value instanceof String && !(CharSequence.class.isAssignableFrom(clazz))) {
                value = parseText((String) value);
                if (value == null) {
                    return null;
                }
            }
            if (value instanceof Map) {
                return toBean((Map<?, ?>) value, clazz, bindingsOf(type, bindings), config);
            }
            if (clazz.isInstance(value)) {
                return value;
            }
            throw new JSONException("can not cast to " + type + ", value : " + value);
        }
        if (type instanceof GenericArrayType) {
            return toArray(value, ((GenericArrayType) type).getGenericComponentType(), config, bindings);
        }
        return castToClass(value, clazz, config);
    }

    private static Object parseText(String text) {
        String s = text.trim();
        if (isNullText(s)) {
            return null;
        }
        return parse(s, JSON.DEFAULT_PARSER_FEATURE);
    }

    private static Object castToClass(Object value, Class<?> clazz, ParserConfig config) {
        if (clazz == Object.class || clazz == java.io.Serializable.class || clazz == Comparable.class) {
            return value;
        }
        if (clazz == String.class) {
            return castToString(value);
        }
        if (clazz == int.class || clazz == Integer.class) {
            Integer i = castToInt(value);
            return i == null && clazz.isPrimitive() ? Integer.valueOf(0) : i;
        }
        if (clazz == long.class || clazz == Long.class) {
            Long l = castToLong(value);
            return l == null && clazz.isPrimitive() ? Long.valueOf(0L) : l;
        }
        if (clazz == boolean.class || clazz == Boolean.class) {
            Boolean b = castToBoolean(value);
            return b == null && clazz.isPrimitive() ? Boolean.FALSE : b;
        }
        if (clazz == double.class || clazz == Double.class) {
            Double d = castToDouble(value);
            return d == null && clazz.isPrimitive() ? Double.valueOf(0D) : d;
        }
        if (clazz == float.class || clazz == Float.class) {
            Float f = castToFloat(value);
            return f == null && clazz.isPrimitive() ? Float.valueOf(0F) : f;
        }
        if (clazz == short.class || clazz == Short.class) {
            Short s = castToShort(value);
            return s == null && clazz.isPrimitive() ? Short.valueOf((short) 0) : s;
        }
        if (clazz == byte.class || clazz == Byte.class) {
            if (value instanceof String && clazz == byte.class) {
                return castToByte(value);
            }
            Byte b = castToByte(value);
            return b == null && clazz.isPrimitive() ? Byte.valueOf((byte) 0) : b;
        }
        if (clazz == char.class || clazz == Character.class) {
            Character c = castToChar(value);
            return c == null && clazz.isPrimitive() ? Character.valueOf((char) 0) : c;
        }
        if (clazz == BigDecimal.class) {
            return castToBigDecimal(value);
        }
        if (clazz == BigInteger.class) {
            return castToBigInteger(value);
        }
        if (clazz == Number.class) {
            return value instanceof Number ? value : castToBigDecimal(value);
        }
        if (clazz == Date.class) {
            return castToDate(value);
        }
        if (clazz == java.sql.Timestamp.class) {
            Date d = castToDate(value);
            return d == null ? null : new java.sql.Timestamp(d.getTime());
        }
        if (clazz == java.sql.Date.class) {
            Date d = castToDate(value);
            return d == null ? null : new java.sql.Date(d.getTime());
        }
        if (clazz == Calendar.class) {
            Date d = castToDate(value);
            if (d == null) {
                return null;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            return calendar;
        }
        if (clazz == AtomicInteger.class) {
            Integer i = castToInt(value);
            return i == null ? null : new AtomicInteger(i);
        }
        if (clazz == AtomicLong.class) {
            Long l = castToLong(value);
            return l == null ? null : new AtomicLong(l);
        }
        if (clazz == AtomicBoolean.class) {
            Boolean b = castToBoolean(value);
            return b == null ? null : new AtomicBoolean(b);
        }
        if (clazz.isEnum()) {
            return toEnum(value, clazz);
        }
        if (clazz == Class.class) {
            try {
                return Class.forName(value.toString());
            } catch (ClassNotFoundException e) {
                throw new JSONException("can not cast to Class, value : " + value, e);
            }
        }
        if (clazz == byte[].class) {
            if (value instanceof byte[]) {
                return value;
            }
            if (value instanceof String) {
                return Base64.getDecoder().decode((String) value);
            }
        }
        if (clazz == Locale.class) {
            return Locale.forLanguageTag(value.toString().replace('_', '-'));
        }
        if (clazz == java.util.UUID.class) {
            return java.util.UUID.fromString(value.toString());
        }
        if (clazz == JSON.class) {
            if (value instanceof String) {
                value = parseText((String) value);
            }
            if (value == null || value instanceof JSON) {
                return value;
            }
            return toJSON(value);
        }
        if (clazz == JSONObject.class) {
            if (value instanceof JSONObject) {
                return value;
            }
            if (value instanceof String) {
                return JSON.parseObject((String) value);
            }
            if (value instanceof Map) {
                return new JSONObject(castMap((Map<?, ?>) value));
            }
            Object json = toJSON(value);
            if (json instanceof JSONObject) {
                return json;
            }
            throw new JSONException("can not cast to JSONObject, value : " + value);
        }
        if (clazz == JSONArray.class) {
            if (value instanceof JSONArray) {
                return value;
            }
            if (value instanceof String) {
                return JSON.parseArray((String) value);
            }
            if (value instanceof List) {
                return new JSONArray(castList((List<?>) value));
            }
            Object json = toJSON(value);
            if (json instanceof JSONArray) {
                return json;
            }
            throw new JSONException("can not cast to JSONArray, value : " + value);
        }
        if (clazz.isArray()) {
            return toArray(value, clazz.getComponentType(), config, Collections.<TypeVariable<?>, Type>emptyMap());
        }
        if (Collection.class.isAssignableFrom(clazz)) {
            return toCollection(value, clazz, Object.class, config);
        }
        if (Map.class.isAssignableFrom(clazz)) {
            if (clazz.isInstance(value) && !(value instanceof String)) {
                return value;
            }
            return toMap(value, clazz, String.class, Object.class, config);
        }
        if (clazz.isInstance(value)) {
            return value;
        }
        if (value instanceof String) {
            Object parsed = parseText((String) value);
            if (parsed == null) {
                return null;
            }
            if (parsed instanceof String) {
                throw new JSONException("can not cast to " + clazz.getName() + ", value : " + value);
            }
            value = parsed;
        }
        if (value instanceof Map) {
            return toBean((Map<?, ?>) value, clazz, bindingsOf(clazz, Collections.<TypeVariable<?>, Type>emptyMap()),
                    config);
        }
        throw new JSONException("can not cast to " + clazz.getName() + ", value : " + value);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Map<?, ?> map) {
        return (Map<String, Object>) map;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> castList(List<?> list) {
        return (List<Object>) list;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object toEnum(Object value, Class<?> clazz) {
        if (value instanceof Number) {
            Object[] constants = clazz.getEnumConstants();
            int ordinal = ((Number) value).intValue();
            if (ordinal < 0 || ordinal >= constants.length) {
                throw new JSONException("can not cast to " + clazz.getName() + ", value : " + value);
            }
            return constants[ordinal];
        }
        String name = value.toString();
        if (name.isEmpty()) {
            return null;
        }
        for (Object constant : clazz.getEnumConstants()) {
            Enum<?> e = (Enum<?>) constant;
            if (e.name().equals(name)) {
                return e;
            }
            try {
                JSONField annotation = clazz.getField(e.name()).getAnnotation(JSONField.class);
                if (annotation != null && name.equals(annotation.name())) {
                    return e;
                }
            } catch (NoSuchFieldException ignored) {
                // constants are fields
            }
        }
        try {
            return Enum.valueOf((Class) clazz, name.toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static Object toArray(Object value, Type componentType, ParserConfig config,
                                  Map<TypeVariable<?>, Type> bindings) {
        if (value instanceof String) {
            if (rawClass(componentType) == byte.class) {
                return Base64.getDecoder().decode((String) value);
            }
            value = parseText((String) value);
            if (value == null) {
                return null;
            }
        }
        List<Object> items = new ArrayList<>();
        if (value instanceof Collection) {
            items.addAll((Collection<?>) value);
        } else if (value.getClass().isArray()) {
            int n = Array.getLength(value);
            for (int i = 0; i < n; i++) {
                items.add(Array.get(value, i));
            }
        } else {
            items.add(value);
        }
        Class<?> component = rawClass(resolve(componentType, bindings));
        Object array = Array.newInstance(component, items.size());
        for (int i = 0; i < items.size(); i++) {
            Array.set(array, i, castTo(items.get(i), componentType, config, bindings));
        }
        return array;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object toCollection(Object value, Class<?> clazz, Type itemType, ParserConfig config) {
        if (value instanceof String) {
            value = parseText((String) value);
            if (value == null) {
                return null;
            }
        }
        Collection<Object> items;
        if (value instanceof Collection) {
            items = (Collection<Object>) value;
        } else if (value.getClass().isArray()) {
            items = new ArrayList<>();
            int n = Array.getLength(value);
            for (int i = 0; i < n; i++) {
                items.add(Array.get(value, i));
            }
        } else {
            items = Collections.singletonList(value);
        }
        Collection<Object> result;
        if (clazz == JSONArray.class) {
            result = new JSONArray();
        } else if (clazz.isInterface() || Modifier.isAbstract(clazz.getModifiers())) {
            if (EnumSet.class.isAssignableFrom(clazz) && itemType instanceof Class) {
                result = (Collection) EnumSet.noneOf((Class) itemType);
            } else if (SortedSet.class.isAssignableFrom(clazz)) {
                result = new TreeSet<>();
            } else if (Set.class.isAssignableFrom(clazz)) {
                result = new HashSet<>();
            } else {
                result = new ArrayList<>();
            }
        } else {
            result = (Collection<Object>) newInstance(clazz);
        }
        for (Object item : items) {
            result.add(castTo(item, itemType, config, Collections.<TypeVariable<?>, Type>emptyMap()));
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static Object toMap(Object value, Class<?> clazz, Type keyType, Type valueType, ParserConfig config) {
        if (value instanceof String) {
            value = parseText((String) value);
            if (value == null) {
                return null;
            }
        }
        if (!(value instanceof Map)) {
            Object json = toJSON(value);
            if (!(json instanceof Map)) {
                throw new JSONException("can not cast to " + clazz.getName() + ", value : " + value);
            }
            value = json;
        }
        Map<Object, Object> result;
        if (clazz == JSONObject.class) {
            result = (Map<Object, Object>) (Map<?, ?>) new JSONObject();
        } else if (clazz.isInterface() || Modifier.isAbstract(clazz.getModifiers())) {
            if (SortedMap.class.isAssignableFrom(clazz)) {
                result = new TreeMap<>();
            } else if (ConcurrentMap.class.isAssignableFrom(clazz)) {
                result = new ConcurrentHashMap<>();
            } else {
                result = new LinkedHashMap<>();
            }
        } else {
            result = (Map<Object, Object>) newInstance(clazz);
        }
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            Object key = castTo(entry.getKey(), keyType, config, Collections.<TypeVariable<?>, Type>emptyMap());
            Object v = castTo(entry.getValue(), valueType, config, Collections.<TypeVariable<?>, Type>emptyMap());
            if (result instanceof ConcurrentMap && (key == null || v == null)) {
                continue;
            }
            result.put(key, v);
        }
        return result;
    }

    private static Object newInstance(Class<?> clazz) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            makeAccessible(constructor);
            return constructor.newInstance();
        } catch (NoSuchMethodException e) {
            try {
                return UnsafeAllocator.INSTANCE.newInstance(clazz);
            } catch (Exception e2) {
                throw new JSONException("create instance error, class " + clazz.getName(), e2);
            }
        } catch (InvocationTargetException e) {
            throw new JSONException("create instance error, class " + clazz.getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new JSONException("create instance error, class " + clazz.getName(), e);
        }
    }

    private static Object toBean(Map<?, ?> map, Class<?> clazz, Map<TypeVariable<?>, Type> bindings,
                                 ParserConfig config) {
        String typeKey = typeKey(clazz);
        Object typeValue = map.get(typeKey);
        if (typeValue instanceof String) {
            Class<?> sub = seeAlso(clazz, (String) typeValue, new HashSet<Class<?>>());
            if (sub != null && sub != clazz && clazz.isAssignableFrom(sub)) {
                return toBean(map, sub, bindingsOf(sub, bindings), config);
            }
        }
        if (clazz.isInterface() || Modifier.isAbstract(clazz.getModifiers())) {
            if (clazz.isInstance(map)) {
                return map;
            }
            throw new JSONException("can not create instance of " + clazz.getName());
        }
        Object bean = null;
        Set<String> used = new HashSet<>();
        for (Constructor<?> constructor : clazz.getDeclaredConstructors()) {
            if (constructor.getAnnotation(JSONCreator.class) == null) {
                continue;
            }
            Type[] types = constructor.getGenericParameterTypes();
            Annotation[][] annotations = constructor.getParameterAnnotations();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                String name = null;
                for (Annotation a : annotations[i]) {
                    if (a instanceof JSONField) {
                        name = ((JSONField) a).name();
                    }
                }
                Object raw = name == null ? null : map.get(name);
                if (name != null) {
                    used.add(name);
                }
                args[i] = castTo(raw, types[i], config, bindings);
            }
            makeAccessible(constructor);
            try {
                bean = constructor.newInstance(args);
            } catch (InvocationTargetException e) {
                throw new JSONException("create instance error, class " + clazz.getName(), e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new JSONException("create instance error, class " + clazz.getName(), e);
            }
            break;
        }
        if (bean == null) {
            bean = newInstance(clazz);
        }
        Map<String, Setter> setters = setters(clazz);
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            String key = String.valueOf(entry.getKey());
            if (used.contains(key) || "@type".equals(key) || (key.equals(typeKey) && !"@type".equals(typeKey)
                    && findSetter(setters, key) == null)) {
                continue;
            }
            Setter setter = findSetter(setters, key);
            if (setter == null) {
                continue;
            }
            Object v = castTo(entry.getValue(), setter.type, config, bindings);
            if (v == null && rawClass(resolve(setter.type, bindings)).isPrimitive()) {
                continue;
            }
            setter.set(bean, v);
        }
        return bean;
    }
}
