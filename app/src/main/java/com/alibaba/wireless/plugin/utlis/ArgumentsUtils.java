/*
 * Converts between fastjson objects and Android Bundles in both directions, and turns a JSONObject
 * into query text or extra Uri query parameters. jsonObjectToBundle stores scalars directly,
 * recurses into nested objects and passes arrays to appendJSONArray; fromBundle reverses this,
 * using fromArray for array values. A round trip loses information: unsupported types are dropped,
 * object arrays come back as string arrays, and JSON-looking strings come back parsed.
 */
package com.alibaba.wireless.plugin.utlis;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;

public class ArgumentsUtils {
    
    /**
     * Used by buildQuery when the caller passes a null or empty charset.
     */
    private static final String DEFAULT_CHARSET = "UTF-8";

    /**
     * JSONObject 转 Bundle
     *
     * @param jsonObject
     * @return
     */
    public static Bundle jsonObjectToBundle(JSONObject jsonObject) {
        // A null JSONObject yields an empty Bundle, never null.
        Bundle bundle = new Bundle();
        if (jsonObject != null) {
            for (String key : jsonObject.keySet()) {
                Object object = jsonObject.get(key);
                // A null value is kept as a present key holding a null String, so containsKey
                // still reports it.
                if (object == null) {
                    bundle.putString(key, null);
                } else if (object instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) object);
                } else if (object instanceof Integer) {
                    bundle.putInt(key, (Integer) object);
                } else if (object instanceof Long) {
                    bundle.putLong(key, (Long) object);
                } else if (object instanceof Double) {
                    bundle.putDouble(key, (Double) object);
                } else if (object instanceof String) {
                    bundle.putString(key, (String) object);
                } else if (object instanceof JSONObject) {
                    bundle.putBundle(key, jsonObjectToBundle((JSONObject) object));
                } else if (object instanceof JSONArray) {
                    // If the typed conversion throws, the array is stored as its JSON text
                    // instead. fromBundle later parses such text back into a JSONArray.
                    try {
                        appendJSONArray(bundle, key, (JSONArray) object);
                    } catch (Exception e) {
                        bundle.putString(key, ((JSONArray) object).toJSONString());
                    }
                }

            }
        }
        return bundle;
    }

    /**
     * Chooses one Bundle array type from the class of the first element only. Every later element
     * is coerced to that type by the matching typed getter.
     */
    private static void appendJSONArray(Bundle bundle, String key, JSONArray array) throws Exception {
        // An empty array, or one whose first element is null or of an unlisted type, puts nothing
        // and leaves the key absent.
        if (array.size() > 0) {
            Object object = array.get(0);
            if (object instanceof Boolean) {
                boolean[] booleans = new boolean[array.size()];
                for (int i = 0,size = array.size(); i < size; i++) {
                    booleans[i] = array.getBooleanValue(i);
                }
                bundle.putBooleanArray(key, booleans);
            } else if (object instanceof Integer) {
                int[] ints = new int[array.size()];
                for (int i = 0,size = array.size(); i < size; i++) {
                    ints[i] = array.getIntValue(i);
                }
                bundle.putIntArray(key, ints);
            } else if (object instanceof Long) {
                long[] longs = new long[array.size()];
                for (int i = 0,size = array.size(); i < size; i++) {
                    longs[i] = array.getLongValue(i);
                }
                bundle.putLongArray(key, longs);
            } else if (object instanceof Double) {
                double[] doubles = new double[array.size()];
                for (int i = 0,size = array.size(); i < size; i++) {
                    doubles[i] = array.getDoubleValue(i);
                }
                bundle.putDoubleArray(key, doubles);
            } else if (object instanceof String) {
                String[] strings = new String[array.size()];
                for (int i = 0,size = array.size(); i < size; i++) {
                    strings[i] = array.getString(i);
                }
                bundle.putStringArray(key, strings);
            } else if (object instanceof Float) {
                float[] floats = new float[array.size()];
                for (int i = 0,size = array.size(); i < size; i++) {
                    floats[i] = array.getFloatValue(i);
                }
                bundle.putFloatArray(key, floats);
            } else if (object instanceof JSONObject) {
                // Arrays of objects or of arrays become a String[] holding each element's JSON
                // text. fromArray does not re-parse these strings.
                String[] strings = new String[array.size()];
                for (int i = 0,size = array.size(); i < size; i++) {
                    strings[i] = array.getJSONObject(i).toJSONString();
                }
                bundle.putStringArray(key, strings);
            } else if (object instanceof JSONArray) {
                String[] strings = new String[array.size()];
                for (int i = 0,size = array.size(); i < size; i++) {
                    strings[i] = array.getJSONArray(i).toJSONString();
                }
                bundle.putStringArray(key, strings);
            }
        }
    }


    /**
     * Array转JSONArray
     *
     * @param value
     * @return
     */
    public static JSONArray fromArray(Object value) {
        // Handles String[], Bundle[] and the five primitive array types that appendJSONArray
        // produces. Any other array, such as char[], yields an empty JSONArray.
        JSONArray jsonArray = new JSONArray();
        if (value instanceof String[]) {
            for (String s : (String[]) value) {
                jsonArray.add(s);
            }
        } else if (value instanceof Bundle[]) {
            for (Bundle bundle : (Bundle[]) value) {
                jsonArray.add(fromBundle(bundle));
            }
        } else if (value instanceof int[]) {
            // Primitives are boxed on add, so a float stays a Float here. fromBundle, by contrast,
            // widens a single Float to double.
            for (int i : (int[]) value) {
                jsonArray.add(i);
            }
        } else if (value instanceof long[]) {
            for (long l : (long[]) value) {
                jsonArray.add(l);
            }
        } else if (value instanceof float[]) {
            for (float f : (float[]) value) {
                jsonArray.add(f);
            }
        } else if (value instanceof double[]) {
            for (double d : (double[]) value) {
                jsonArray.add(d);
            }
        } else if (value instanceof boolean[]) {
            for (boolean bool : (boolean[]) value) {
                jsonArray.add(bool);
            }
        }
        return jsonArray;
    }

    /**
     * bundle转JSONObject
     *
     * @param bundle
     * @return
     */
    public static JSONObject fromBundle(Bundle bundle) {
        // A null Bundle gives an empty JSONObject. Any array value is routed to fromArray before
        // the String check.
        JSONObject jsonObject = new JSONObject();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object valueObj = bundle.get(key);
                if (valueObj == null) {
                    jsonObject.put(key, null);
                } else if (valueObj.getClass().isArray()) {
                    jsonObject.put(key, fromArray(valueObj));
                } else if (valueObj instanceof String) {
                    try {
                        // Strings are parsed as JSON. This restores arrays that jsonObjectToBundle
                        // stored as text, but it also changes plain values: "[1,2]" becomes a
                        // JSONArray and "42" becomes the number 42. Text that fails to parse stays
                        // a string.
                        jsonObject.put(key, JSONArray.parse((String) valueObj));
                    } catch (Exception e) {
                        jsonObject.put(key, valueObj);
                    }
                } else if (valueObj instanceof Number) {
                    // Integer and Long keep their type. Other Numbers are widened to double, so a
                    // Float 0.1f arrives as 0.10000000149011612.
                    if (valueObj instanceof Integer) {
                        jsonObject.put(key, valueObj);
                    } else if (valueObj instanceof Long) {
                        jsonObject.put(key, valueObj);
                    } else {
                        jsonObject.put(key, ((Number) valueObj).doubleValue());
                    }
                } else if (valueObj instanceof Boolean) {
                    jsonObject.put(key, valueObj);
                } else if (valueObj instanceof Bundle) {
                    // Nested Bundles recurse. Other value types, such as Character, are skipped.
                    jsonObject.put(key, fromBundle((Bundle) valueObj));
                }
            }
        }
        return jsonObject;
    }


    /**
     * Joins the entries in keySet order. Values are URL-encoded with the charset, while keys are
     * appended as they are. For example, {"q":"a b","n":1} in UTF-8 gives "q=a+b&n=1".
     */
    public static String buildQuery(JSONObject form, String charset) {
        // A null or empty object returns null. An object whose entries are all skipped returns an
        // empty string.
        if (form == null || form.isEmpty()) {
            return null;
        }

        if (TextUtils.isEmpty(charset)) {
            charset = DEFAULT_CHARSET;
        }
        boolean first = true;
        StringBuilder query = new StringBuilder();
        Set<String> keys = form.keySet();
        String value = null;
        for (String key : keys) {
            Object obj = form.get(key);
            value = "";
            if (obj instanceof String) {
                value = (String) obj;
            } else if (obj instanceof Number) {
                value = String.valueOf(obj);
            } else if (obj instanceof Boolean) {
                value = String.valueOf(obj);
            } else if (obj instanceof JSONObject) {
                value = ((JSONObject) obj).toJSONString();
            } else if (obj instanceof JSONArray) {
                value = ((JSONArray) obj).toJSONString();
            }
            // Entries are skipped when the key is empty or the value is empty text. Because value
            // is reset to "" on each pass, a null value or an unsupported type is skipped too.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            // The flag puts & only between emitted pairs, so skipped entries leave no stray
            // separator.
            if (first) {
                first = false;
            } else {
                query.append("&");
            }
            try {
                query.append(key).append("=").append(URLEncoder.encode(value, charset));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return query.toString();
    }


    /**
     * 将JSON中的参数追加到uri的query中，uri已有的参数不追加
     * @param uri
     * @param bundle
     * @return
     */
    public static Uri appendFromJSON(Uri uri, JSONObject bundle) {
        if (bundle != null) {
            Uri.Builder builder = uri.buildUpon();
            Set<String> names;
            // getQueryParameterNames throws for opaque Uris, so those start from an empty set and
            // every key is appended.
            if (uri.isHierarchical()) {
                names = uri.getQueryParameterNames();
            } else {
                names = new HashSet<>();
            }
            for (String key : bundle.keySet()) {
                // Keys already in the query win. For example, ?a=1 with {"a":2,"b":true} becomes
                // ?a=1&b=true.
                if (!names.contains(key)) {
                    Object valueObj = bundle.get(key);
                    // Null values and unlisted types are skipped. Uri.Builder encodes both key and
                    // value.
                    if (valueObj instanceof String) {
                        builder.appendQueryParameter(key, (String) valueObj);
                    } else if (valueObj instanceof Number) {
                        builder.appendQueryParameter(key, String.valueOf(valueObj));
                    } else if (valueObj instanceof Boolean) {
                        builder.appendQueryParameter(key, String.valueOf(valueObj));
                    } else if (valueObj instanceof JSONObject) {
                        builder.appendQueryParameter(key, ((JSONObject) valueObj).toJSONString());
                    } else if (valueObj instanceof JSONArray) {
                        builder.appendQueryParameter(key, ((JSONArray) valueObj).toJSONString());
                    }
                }
            }
            uri = builder.build();
        }
        return uri;
    }

  

}
