/*
 * Resolves dotted paths against a set of cached JSON objects and converts the value found to a
 * requested Java type. getValue tries each JSONObject in the map's key-set order, walks the path
 * with getObject and passes the first non-null hit to obj2value. When nothing is found, or the
 * input is empty, it returns getDefaultValue if setDef is true and null otherwise. Conversion and
 * defaults compare class names, so primitive and boxed types are treated alike.
 */
package com.alibaba.wireless.dcenter.dsync;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DSyncUtils {

    /**
     * Splits on a literal dot, which the character class keeps from meaning any character; "a.b.c"
     * gives [a, b, c], and split drops trailing empty pieces, so "a." gives [a].
     */
    public static String[] path2chain(String path) {
        String[] chains;
        if (path.contains(".")) {
            chains = path.split("[.]");
        } else {
            chains = new String[]{path};
        }
        return chains;
    }

    public static Object getValue(Map<String, JSONObject> multiData, String path, Type type, boolean setDef) {
        Object ret = null;
        // With no map, no path or no type there is nothing to search; a null type also makes
        // getDefaultValue return null.
        if (multiData == null || multiData.size() == 0 || TextUtils.isEmpty(path) || type == null) {
            if (setDef) {
                ret = getDefaultValue(type);
            }
            return ret;
        }
        // Map order decides which source wins when several hold a value at the same path; a key
        // holding JSON null counts as absent and the search moves on.
        for (Iterator<String> iterator = multiData.keySet().iterator(); iterator.hasNext(); ) {
            String key = iterator.next();
            JSONObject data = multiData.get(key);
            Object obj = getObject(data, path);
            if (obj != null) {
                return obj2value(obj, type);
            }
        }
        if (setDef) {
            ret = getDefaultValue(type);
        }
        return ret;
    }

    /**
     * All segments but the last must lead through nested JSONObjects. For "a.b.c" on
     * {a:{b:{c:5}}}, index 0 sets next to {b:...}, index 1 sets next to {c:5}, and the loop ends
     * at index 2, returning 5. If b were missing, the loop breaks at index 1 and null is returned.
     */
    private static Object getObject(JSONObject data, String path) {
        Object ret = null;
        String[] chains;
        JSONObject next = null;
        if (data != null) {
            chains = path2chain(path);
            if (chains.length == 1) {
                if (data.containsKey(chains[0])) {
                    ret = data.get(chains[0]);
                }
            } else {
                int index = 0;
                for (; index < chains.length - 1; index++) {
                    if (index == 0) {
                        Object o = data.get(chains[index]);
                        // If the first segment is not an object, next stays null and every later
                        // step finds nothing.
                        if (o instanceof JSONObject) {
                            next = (JSONObject)o;
                        }
                    } else {
                        if (next != null && next.containsKey(chains[index])) {
                            next = next.getJSONObject(chains[index]);
                        } else {
                            break;
                        }
                    }
                }
                // index reaches the last position only when the loop ran to the end without a
                // break.
                if (index > 0 && index == chains.length - 1) {
                    if (next != null && next.containsKey(chains[index])) {
                        ret = next.get(chains[index]);
                    }
                }
            }

        }

        return ret;
    }

    /**
     * Gives false or zero for primitives and their wrappers, "" for String, and an empty list for
     * List<T> or ArrayList<T> with a concrete element class. Every other type, including a List
     * with a wildcard or type-variable argument, gets null.
     */
    private static Object getDefaultValue(Type type) {
        Object ret = null;
        if (type == null) {
            return ret;
        }
        if (type instanceof Class<?>) {
            Class<?> temp = (Class<?>)type;
            if (temp.getName().equals("boolean") || temp.getName().equals("java.lang.Boolean")) {
                return false;
            } else if (temp.getName().equals("int") || temp.getName().equals("java.lang.Integer")) {
                return 0;
            } else if (temp.getName().equals("long") || temp.getName().equals("java.lang.Long")) {
                return 0L;
            } else if (temp.getName().equals("float") || temp.getName().equals("java.lang.Float")) {
                return 0.0f;
            } else if (temp.getName().equals("double") || temp.getName().equals("java.lang.Double")) {
                return 0.0d;
            } else if (temp.getName().equals("byte") || temp.getName().equals("java.lang.Byte")) {
                // Returns a Byte 0 for byte types.
                return (byte)0;
            } else if (temp.getName().equals("java.lang.String")) {
                return "";
            }
        } else if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType)type;
            Type rawType = pt.getRawType();
            if (rawType != null) {
                if (rawType instanceof Class<?>) {
                    Class<?> reals = (Class<?>)rawType;
                    if (List.class.getName().equals(reals.getName()) || ArrayList.class.getName().equals(reals.getName())) {
                        Type[] types = pt.getActualTypeArguments();
                        if (types != null && types.length > 0 && (types[0] instanceof Class<?>)) {
                            // Parsing "[]" with the element class yields an empty typed list
                            // rather than null.
                            ret = JSON.parseArray("[]", (Class<?>)types[0]);
                        }
                    }
                }
            }

        }
        return ret;

    }

    /**
     * Scalars are rebuilt from obj.toString(): a JSON number 12 requested as long becomes 12L, but
     * 1.5 requested as int makes Integer.parseInt throw NumberFormatException. For boolean, any
     * text other than "true", in any case, gives false.
     */
    private static Object obj2value(Object obj, Type type) {
        Object ret = null;
        if (type == null) {
            ret = null;
        } else {
            if (type instanceof Class<?>) {
                Class<?> temp = (Class<?>)type;
                if (temp.getName().equals("boolean") || temp.getName().equals("java.lang.Boolean")) {
                    return Boolean.parseBoolean(obj.toString());
                } else if (temp.getName().equals("int") || temp.getName().equals("java.lang.Integer")) {
                    return Integer.parseInt(obj.toString());
                } else if (temp.getName().equals("long") || temp.getName().equals("java.lang.Long")) {
                    return Long.parseLong(obj.toString());
                } else if (temp.getName().equals("float") || temp.getName().equals("java.lang.Float")) {
                    return Float.parseFloat(obj.toString());
                } else if (temp.getName().equals("double") || temp.getName().equals("java.lang.Double")) {
                    return Double.parseDouble(obj.toString());
                } else if (temp.getName().equals("byte") || temp.getName().equals("java.lang.Byte")) {
                    return Byte.parseByte(obj.toString());
                } else if (temp.getName().equals("java.lang.String")) {
                    return obj.toString();
                }
            }
            if (type instanceof ParameterizedType) {
                ParameterizedType pt = (ParameterizedType)type;
                Type rawType = pt.getRawType();
                if (rawType != null) {
                    if (rawType instanceof Class<?>) {
                        Class<?> reals = (Class<?>)rawType;
                        if (List.class.getName().equals(reals.getName()) || ArrayList.class.getName().equals(reals.getName())) {
                            Type[] types = pt.getActualTypeArguments();
                            if (types != null && types.length > 0 && (types[0] instanceof Class<?>)) {
                                // Parses the value's JSON text as an array of the element class; a
                                // List whose argument is not a class falls through to parseObject.
                                return JSON.parseArray(obj.toString(), (Class<?>)types[0]);
                            }
                        }
                    }
                }
            }
            // types not handled above are parsed as JSON
            ret = JSON.parseObject(obj.toString(), type);
        }
        return ret;
    }
}
