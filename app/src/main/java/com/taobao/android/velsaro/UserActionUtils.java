/*
 * Static helpers that turn maps, string arrays, JSON objects and ContentValues into delimited text
 * or SQL where-clauses, and parse such text back into maps and lists. Splitting runs through
 * string2Collection, which string2List wraps and string2Map builds on. Trimming runs through
 * megastrip, reached via strip with the s_whitespace set. No mutable state is shared, so each
 * result depends only on the arguments. Null and empty inputs are handled per method and not
 * uniformly: some return null, some an empty string, some an empty collection.
 */
package com.taobao.android.velsaro;

import android.content.ContentValues;
import android.text.TextUtils;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class UserActionUtils {

    /**
     * Null yields an empty string rather than the text "null", and the two converters below do the
     * same.
     */
    public static String jsonToString(JSONObject jsonObj) {
        if (jsonObj == null) {
            return "";
        } else {
            return jsonObj.toJSONString();
        }
    }

    public static String jsonArrayToString(JSONArray arg) {
        if (arg == null) {
            return "";
        } else {
            return arg.toJSONString();
        }
    }

    public static String mapToJSONString(Map<String, String> map) {
        if (map == null) {
            return "";
        } else {
            return JSON.toJSONString(map);
        }
    }

    public static String getWhereAndString(Map<String, String> params, boolean where) {
        return getWhereString(params, "and", where);
    }

    public static String getWhereOrString(Map<String, String> params, boolean where) {
        return getWhereString(params, "or", where);
    }

    /**
     * Joins key='value' clauses with the connector chosen by or, which must be exactly "or" or
     * "and"; any other value returns "". params must be non-null. Entries with null or empty
     * values are skipped. When where is true the first kept entry is prefixed with " where ";
     * otherwise every kept entry, the first included, starts with the connector. Example with
     * "and", where true, and entries a=1 then b=x'y in iteration order: " where a='1' and b='x''y'
     * ". The result ends with a space, or is "" if no entry was kept.
     */
    private static String getWhereString(Map<String, String> params, String or, boolean where) {
        String limit = null;

        if (TextUtils.equals(or, "or")) {
            limit = " or ";
        }

        if (TextUtils.equals(or, "and")) {
            limit = " and ";
        }

        if (TextUtils.isEmpty(limit)) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (TextUtils.isEmpty(entry.getValue())) {
                continue;
            }

            // single quotes inside values are doubled so they stay inside the SQL literal
            String value = entry.getValue().replace("'", "''");
            if (first && where) {
                builder.append(" where ");
                builder.append(entry.getKey());
                builder.append("=").append("'").append(value).append("'");
                first = false;
            } else {
                builder.append(limit);
                builder.append(entry.getKey());
                builder.append("=").append("'").append(value).append("'");
            }
        }

        if (builder.length() > 0) {
            return builder.append(" ").toString();
        } else {
            return "";
        }
    }

    /**
     * 根据数据生成字符串
     */
    public static String convertStringAToKVSString(String... args) {

        // An empty argument list returns null while a null array returns "", so callers must
        // handle both. Non-empty strings are joined with commas, so ("a", "", "b") gives "a,b".
        if (args != null && args.length == 0) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        if (args == null) {
            return builder.toString();
        }

        boolean isAppend = false;
        for (int i = 0; i < args.length; i++) {
            if (!StringUtils.isEmpty(args[i])) {
                if (isAppend) {
                    builder.append(",");
                }
                builder.append(args[i]);
                isAppend = true;
            }
        }
        return builder.toString();
    }

    /**
     * 根据存储数据生成数据表存储文本
     */
    public static String convertMapToKVSString(Map<String, String> map) {

        if (map == null) {
            return "";
        }

        int size = map.size();
        if (size == 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder(600);

        // Each entry with a non-empty value adds key=value and a comma, and the last comma is
        // trimmed below, so {a=1, b=""} gives "a=1". The order follows the map's key iteration.
        for (String key : map.keySet()) {
            String value = map.get(key);
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            builder.append(key).append("=").append(value).append(",");
        }

        // An empty builder means every value was skipped.
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        } else {
            return "";
        }
        return builder.toString();
    }

    /**
     * covert map to "key=value" String array.
     */
    public static String[] convertMapToStringArray(Map<String, String> properties) {
        if (properties == null) {
            return null;
        }

        // Works on a HashMap copy, so the output order is the copy's iteration order, not the
        // caller's. Null values appear as the text "null" through String.format.
        Map<String, String> simpleTestProperties = new HashMap<String, String>(properties);
        if (simpleTestProperties.size() == 0) {
            return null;
        }

        String[] simpleTestPropArray = new String[simpleTestProperties.size()];
        int i = 0;
        for (String key : simpleTestProperties.keySet()) {
            simpleTestPropArray[i] = String.format("%s=%s", key, simpleTestProperties.get(key));
            i++;
        }

        return simpleTestPropArray;
    }

    /**
     * covert "key=value" String array to map.
     */
    public static Map<String, String> convertStringArrayToMap(String[] property) {
        // A null or empty array gives null, but an array with no parsable entry gives an empty
        // map.
        if (property == null || property.length == 0) {
            return null;
        }

        Map<String, String> properties = new HashMap<String, String>();
        for (int i = 0; i < property.length; i++) {
            String propertyStr = property[i];
            if (StringUtils.isEmpty(propertyStr)) {
                continue;
            }
            String key;
            String value;
            // Splits at the first '=', so "a=b=c" gives key a and value "b=c", and "a=" gives an
            // empty value. Entries without '=' or with an empty key are dropped, and a repeated
            // key keeps the later value.
            int parseIndex = propertyStr.indexOf("=");
            if (parseIndex > -1) {
                key = propertyStr.substring(0, parseIndex);
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                if (parseIndex < propertyStr.length()) {
                    value = propertyStr.substring(parseIndex + 1);
                } else {
                    value = "";
                }

                properties.put(key, value);
            }
        }

        return properties;
    }

    /**
     * 从字符串中分析Map
     */
    public static HashMap<String, String> string2Map(final String text,
                                                     final String listSplit, final String valueSplit,
                                                     boolean removeJson) {
        if (text == null)
            return null;
        final HashMap<String, String> map = new HashMap<String, String>();
        // Without both separators, the whole stripped text becomes a single key with an empty
        // value.
        if (TextUtils.isEmpty(listSplit) || TextUtils.isEmpty(valueSplit)) {
            map.put(strip(text), "");
            return map;
        }

        final LinkedList<String> pairs = string2List(text, listSplit, false);
        int sLength = valueSplit.length();
        for (String pair : pairs)
        {
            // Only the first valueSplit splits a pair. A pair where it is missing or sits at index
            // 0 is stored whole and stripped, as a key with an empty value. Keys are always
            // stripped, values only when removeJson is set, and a later duplicate key overwrites
            // an earlier one. Example: "a=1; b = 2" with ";" and "=" and removeJson true gives a=1
            // and b=2, since " b = 2" splits at index 3.
            int p = pair.indexOf(valueSplit);
            if (p > 0)
            {
                String v = pair.substring(p + sLength);
                if (removeJson)
                    v = strip(v);
                map.put(strip(pair.substring(0, p)), v);
            }
            else {
                map.put(strip(pair), "");
            }
        }
        return map;
    }

    /**
     * 获得map字符串表达
     */
    public static <K, V> String map2String(final Map<K, V> maps, final String pairSplit, final String listSplit) {
        if (maps == null)
            return null;
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<K, V>> it = maps.entrySet().iterator();
        while (it.hasNext()) {
            // A separator goes before every entry except the first, so an empty map gives "". Keys
            // and values use string concatenation, so null prints as "null".
            if (sb.length() > 0) sb.append(listSplit);
            Map.Entry<?, ?> entry = it.next();
            sb.append(entry.getKey() + pairSplit + entry.getValue());
        }
        return sb.toString();
    }


    public static LinkedList<String> string2List(String input, String split_p,
                                                 boolean removeJson) {
        if (input == null)
            return null;
        LinkedList<String> rets = new LinkedList<String>();
        string2Collection(input, split_p, removeJson, rets);
        return rets;
    }

    public static Collection<String> string2Collection(String input, String split_p,
                                                       boolean removeJson, Collection<String> des) {
        if (input == null)
            return null;
        // Pieces are appended to des without clearing it. A null des is replaced by a new
        // ArrayList, which is then returned.
        if (des == null)
            des = new ArrayList<String>();
        // A null or empty separator yields the whole input as one element.
        if (split_p == null || split_p.length() == 0) {
            des.add(input);
            return des;
        }
        int pos = 0, end;
        String tmp;
        // Cuts at each occurrence of split_p, and the piece after the last separator is added
        // below. With removeJson false, empty pieces are kept, so "a,,b" gives a, "", b. With it
        // true, each piece is stripped and empty ones are dropped, giving a, b.
        while ((end = input.indexOf(split_p, pos)) >= 0) {
            tmp = input.substring(pos, end);
            if (removeJson)
                tmp = strip(tmp);
            if (!removeJson || tmp.length() > 0)
                des.add(tmp);
            pos = end + split_p.length();
        }
        tmp = input.substring(pos);
        if (removeJson)
            tmp = strip(tmp);
        if (!removeJson || tmp.length() > 0)
            des.add(tmp);
        return des;
    }

    /**
     * Characters strip treats as whitespace: space, carriage return, line feed, tab, ideographic
     * space, no-break space, figure space and narrow no-break space.
     */
    final static String s_whitespace = " \r\n\t\u3000\u00a0\u2007\u202f";

    /**
     * 去掉首尾的空白，如果不在acsii中按照设定的字符
     */
    public static String strip(final String input) {
        return megastrip(input, true, true, s_whitespace);
    }

    /**
     * Moves start forward and end backward past characters found in whitespace, each only when its
     * flag is set, then cuts between them. An input made only of such characters becomes "",
     * because end drops to start - 1.
     */
    public static String megastrip(final String input, boolean before, boolean after, String whitespace) {
        if (input == null)
            return null;
        int start = 0, end = input.length() - 1;
        char c;
        while (before && (start <= end)) {
            c = input.charAt(start);
            if (whitespace.indexOf(c) < 0)
                break;
            start++;
        }
        while (after && (end >= start)) {
            c = input.charAt(end);
            if (whitespace.indexOf(c) < 0)
                break;
            end--;
        }
        return input.substring(start, end + 1);
    }

    public static String[] toTrackStringArray(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        if (jsonObject.size() == 0) {
            return null;
        }

        // The array is sized for all keys, but keys with null values are skipped, which leaves
        // null slots at the end; {a:1, b:null} gives ["a=1", null].
        String[] simpleTestPropArray = new String[jsonObject.size()];
        int i = 0;
        for (String key : jsonObject.keySet()) {
            String value = jsonObject.getString(key);
            if (value == null) {
                continue;
            }

            simpleTestPropArray[i] = String.format("%s=%s", key, value);
            i++;
        }

        return simpleTestPropArray;
    }

    /**
     * Returns the value after key= found in the keyValue strings, with a later matching string
     * overriding an earlier one, and "" when nothing matches.
     */
    public static String parseValue(String key, String... keyValue) {
        String result = "";

        if (keyValue == null) {
            return result;
        }

        if (keyValue.length == 0) {
            return result;
        }

        if (TextUtils.isEmpty(key)) {
            return "";
        }

        for (int i = 0; i < keyValue.length; i++) {
            String input = keyValue[i];
            if (input == null) {
                continue;
            }
            // Spaces are removed before matching, so "k = v" is read as "k=v".
            input = format(input);
            int startLocation = input.indexOf(key);
            if (startLocation >= 0) {
                int middleLocation = input.indexOf("=", startLocation);
                if (middleLocation < 0) {
                    continue;
                }
                // A match counts only when the first '=' at or after the key's first occurrence
                // sits at index key.length(). With key "k", "k=v" matches, but "x=1,k=v" and
                // "kk=v" do not.
                if (key.length() != middleLocation) continue;
                startLocation = middleLocation + 1;
                // The value ends at the first comma of the whole string, or at its end, so
                // "k=v,x=y" gives "v". If that comma lies before the value, the loop stops and the
                // result so far is returned.
                int endLocation = input.indexOf(",");
                if (endLocation < 0) {
                    endLocation = input.length();
                }
                if (endLocation < startLocation) return result;
                result = input.substring(startLocation, endLocation);
            }
        }
        return result;
    }

    private static String format(String input) {
        return input.replace(" ", "");
    }

    public static Map<String, Object> convertContentValuesToMap(ContentValues values) {
        if (values == null) {
            return null;
        }

        // Copies every key and value unchanged; null input gives null.
        Map<String, Object> map = new HashMap<String, Object>();
        for (String key : values.keySet()) {
            map.put(key, values.get(key));
        }

        return map;
    }

    public static Map<String, String> convertMapObjectToString(Map<String, Object> propertiesObj) {
        if (propertiesObj == null) {
            return new HashMap<String, String>(1);
        }

        // Null input gives an empty map, but a map where no entry survives gives null. Null or
        // empty keys and null values are dropped, and other values are stored through toString.
        Map<String, String> properties = new HashMap<String, String>();

        Set<String> keySet = propertiesObj.keySet();
        for (String key : keySet) {
            if (key == null || key.length() < 1) {
                continue;
            }

            Object value = propertiesObj.get(key);
            if (value == null) {
                continue;
            }

            if (value instanceof String) {
                properties.put(key, (String) value);
            } else {
                properties.put(key, value.toString());
            }
        }
        if (properties.keySet().size() < 1) {
            return null;
        }

        return properties;
    }

    public static Set<String> getAllStringMemberFormClass(Class<?> clazz) {
        Set<String> eventSet = new HashSet<>();

        // field.get(clazz) succeeds only for accessible static fields, whose receiver argument is
        // ignored. Instance or inaccessible fields throw; the exception is printed and the field
        // is skipped. Equal string values collapse into one set entry.
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            try {
                Object obj = field.get(clazz);
                if (obj instanceof String) {
                    eventSet.add((String)obj);
                }
            } catch (IllegalAccessException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        return eventSet;
    }

    public static String stringNotNull(String str) {
        return str == null ? "" : str;
    }
}
