/*
 * Resolves values inside request objects by key path, using reflection on fields and lookup on
 * maps, and compares them with expected parameters. A path is split on dots, and each segment may
 * carry a list index such as items[2]. A String met along the way is first parsed as JSON so its
 * contents can be walked.
 */
package com.alibaba.wireless.container.cache.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class RequestDoUtil {
    /**
     * True only when param has at least one key and every key's string value equals the value
     * resolved from object. An empty param stays false because the loop never runs.
     */
    public static boolean paramValid(Object object, JSONObject param){
        boolean result = false;
        if(param != null){
            try{
                for(String key: param.keySet()){
                    String value = param.getString(key);
                    String fromObject = getValueByParams(object, key);
                    if(value != null && value.equals(fromObject)){
                        result = true;
                    } else {
                        result = false;
                        break;
                    }
                }
            } catch (Exception e){
                // a key that cannot be resolved is not a match
                result = false;
            }
        }
        return result;
    }

    /**
     * Walks the path one segment at a time and returns the last value as a string. A null at any
     * step stays null, so an unresolved path gives an empty string, never null. Example:
     * data.items[1].id reads data, then element 1 of its items list, then that element's id.
     */
    public static String getValueByParams(Object obj,String fieldName) {
        if(fieldName.contains(".")){
            String[] fields = fieldName.split("\\.");
            if(fields.length > 0){
                for(int i = 0; i < fields.length; ++i){
                    obj = getValueByKey(obj, fields[i]);
                    if(obj != null && i == fields.length - 1){
                        return obj.toString();
                    }
                }
            }
        } else {
            obj = getValueByKey(obj, fieldName);
            if(obj != null){
                return obj.toString();
            }
        }
        return "";
    }

    private static Object getValueByKey(Object object, String key) {
        if(object == null){
            return null;
        }
        // check array index
        int index = -1;
        // A bracket counts only after the first character and before the closing one: items[2]
        // becomes key items with index 2. A non-numeric index throws NumberFormatException out of
        // this method.
        if(key.contains("[") && key.contains("]")){
            int startIndex = key.indexOf("[");
            int endIndex = key.indexOf("]");
            if(startIndex < endIndex && startIndex > 0){
                index = Integer.parseInt(key.substring(key.indexOf("[")+1, key.indexOf("]")));
                key = key.substring(0, startIndex);
            }
        }

        Object result = null;
        try{
            JSONObject jsonObject = null;
            if(object instanceof String) {
                try {
                    jsonObject = JSON.parseObject((String) object);
                    object = jsonObject;
                } catch (JSONException e){
                }
            }
            // Later matches win, so a map entry with the same name overrides a field; this matters
            // for JSONObject, which is itself a Map.
            Field[] fields = getFields(object);
            for(int i = 0; i < fields.length; ++i){
                if(key.equals(fields[i].getName())){
                    fields[i].setAccessible(true);
                    result = fields[i].get(object);
                }
            }
            if(object instanceof Map){
                for(Object mapKey: ((Map) object).keySet()){
                    if(key.equals(mapKey.toString())){
                        result = ((Map) object).get(mapKey);
                    }
                }
            }
        }catch (IllegalAccessException e){
        }

        // An index past the end of the list leaves the whole list as the result.
        if(result instanceof List && index >= 0){
            List temp = (List)result;
            if(temp.size() > index){
                result = temp.get(index);
            }
        }

        return result;
    }

    /**
     * Combines fields declared on the class itself, private ones included, with public fields
     * including inherited ones; a public declared field appears in both.
     */
    private static Field[] getFields(Object object) {
        Class<?> clazz = object.getClass();
        Field[] fields = clazz.getDeclaredFields();
        fields = concat(fields, clazz.getFields());
        return fields;
    }

    private static <T> T[] concat(T[] a, T[] b) {
        final int alen = a.length;
        final int blen = b.length;
        final T[] result = (T[]) java.lang.reflect.Array.
                newInstance(a.getClass().getComponentType(), alen + blen);
        System.arraycopy(a, 0, result, 0, alen);
        System.arraycopy(b, 0, result, alen, blen);
        return result;
    }
}
