// Stand-in for fastjson's com.alibaba.fastjson.JSONObject: a Map<String, Object> (insertion
// ordered) whose typed getters convert the stored value as asked (through
// com.alibaba.fastjson.util.TypeUtils) and whose text is its JSON.
package com.alibaba.fastjson;

import com.alibaba.fastjson.util.TypeUtils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JSONObject extends JSON implements Map<String, Object>, Cloneable, Serializable {

    private final Map<String, Object> map;

    public JSONObject() {
        this(16, false);
    }

    public JSONObject(int initialCapacity) {
        this(initialCapacity, false);
    }

    /** Every JSONObject here keeps insertion order; {@code ordered} is accepted for the callers. */
    public JSONObject(boolean ordered) {
        this(16, ordered);
    }

    public JSONObject(int initialCapacity, boolean ordered) {
        this.map = new LinkedHashMap<>(initialCapacity);
    }

    /** Wraps {@code map} itself: changes through either are seen by both. */
    public JSONObject(Map<String, Object> map) {
        if (map == null) {
            throw new IllegalArgumentException("map is null.");
        }
        this.map = map;
    }

    public Map<String, Object> getInnerMap() {
        return map;
    }

    // ------------------------------------------------------------------ Map

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        return map.containsKey(key) || (key != null && !(key instanceof String) && map.containsKey(key.toString()));
    }

    @Override
    public boolean containsValue(Object value) {
        return map.containsValue(value);
    }

    @Override
    public Object get(Object key) {
        Object value = map.get(key);
        if (value == null && key != null && !(key instanceof String)) {
            value = map.get(key.toString());
        }
        return value;
    }

    @Override
    public Object put(String key, Object value) {
        return map.put(key, value);
    }

    @Override
    public void putAll(Map<? extends String, ? extends Object> m) {
        map.putAll(m);
    }

    @Override
    public Object remove(Object key) {
        return map.remove(key);
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public Set<String> keySet() {
        return map.keySet();
    }

    @Override
    public Collection<Object> values() {
        return map.values();
    }

    @Override
    public Set<Map.Entry<String, Object>> entrySet() {
        return map.entrySet();
    }

    public JSONObject fluentPut(String key, Object value) {
        map.put(key, value);
        return this;
    }

    public JSONObject fluentPutAll(Map<? extends String, ? extends Object> m) {
        map.putAll(m);
        return this;
    }

    public JSONObject fluentRemove(Object key) {
        map.remove(key);
        return this;
    }

    public JSONObject fluentClear() {
        map.clear();
        return this;
    }

    // ------------------------------------------------------------------ typed getters

    @SuppressWarnings("unchecked")
    public JSONObject getJSONObject(String key) {
        Object value = map.get(key);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof Map) {
            return new JSONObject((Map<String, Object>) value);
        }
        if (value instanceof String) {
            return JSON.parseObject((String) value);
        }
        return (JSONObject) JSON.toJSON(value);
    }

    @SuppressWarnings("unchecked")
    public JSONArray getJSONArray(String key) {
        Object value = map.get(key);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        if (value instanceof List) {
            return new JSONArray((List<Object>) value);
        }
        if (value instanceof String) {
            return JSON.parseArray((String) value);
        }
        return (JSONArray) JSON.toJSON(value);
    }

    public <T> T getObject(String key, Class<T> clazz) {
        return TypeUtils.cast(map.get(key), clazz, null);
    }

    public <T> T getObject(String key, Type type) {
        return TypeUtils.cast(map.get(key), type, null);
    }

    public <T> T getObject(String key, TypeReference<T> typeReference) {
        return TypeUtils.cast(map.get(key), typeReference == null ? null : typeReference.getType(), null);
    }

    public String getString(String key) {
        return TypeUtils.castToString(get(key));
    }

    public Boolean getBoolean(String key) {
        return TypeUtils.castToBoolean(get(key));
    }

    public boolean getBooleanValue(String key) {
        Boolean value = TypeUtils.castToBoolean(get(key));
        return value != null && value;
    }

    public Byte getByte(String key) {
        return TypeUtils.castToByte(get(key));
    }

    public byte getByteValue(String key) {
        Byte value = TypeUtils.castToByte(get(key));
        return value == null ? 0 : value;
    }

    public Short getShort(String key) {
        return TypeUtils.castToShort(get(key));
    }

    public short getShortValue(String key) {
        Short value = TypeUtils.castToShort(get(key));
        return value == null ? 0 : value;
    }

    public Integer getInteger(String key) {
        return TypeUtils.castToInt(get(key));
    }

    public int getIntValue(String key) {
        Integer value = TypeUtils.castToInt(get(key));
        return value == null ? 0 : value;
    }

    public Long getLong(String key) {
        return TypeUtils.castToLong(get(key));
    }

    public long getLongValue(String key) {
        Long value = TypeUtils.castToLong(get(key));
        return value == null ? 0L : value;
    }

    public Float getFloat(String key) {
        return TypeUtils.castToFloat(get(key));
    }

    public float getFloatValue(String key) {
        Float value = TypeUtils.castToFloat(get(key));
        return value == null ? 0F : value;
    }

    public Double getDouble(String key) {
        return TypeUtils.castToDouble(get(key));
    }

    public double getDoubleValue(String key) {
        Double value = TypeUtils.castToDouble(get(key));
        return value == null ? 0D : value;
    }

    public BigDecimal getBigDecimal(String key) {
        return TypeUtils.castToBigDecimal(get(key));
    }

    public BigInteger getBigInteger(String key) {
        return TypeUtils.castToBigInteger(get(key));
    }

    public Date getDate(String key) {
        return TypeUtils.castToDate(get(key));
    }

    public java.sql.Timestamp getTimestamp(String key) {
        Date date = TypeUtils.castToDate(get(key));
        return date == null ? null : new java.sql.Timestamp(date.getTime());
    }

    // ------------------------------------------------------------------ Object

    @Override
    public Object clone() {
        return new JSONObject(new LinkedHashMap<>(map));
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof JSONObject) {
            return map.equals(((JSONObject) obj).map);
        }
        return map.equals(obj);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }
}
