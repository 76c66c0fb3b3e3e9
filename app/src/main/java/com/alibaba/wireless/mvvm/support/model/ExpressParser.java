/*
 * Static helpers for ${...} style expressions: detecting them, matching a value against a regex
 * wrapped in ${...}, and reading or writing an entry in a Map by key or in a List by index.
 * setValue finds the parent object through parse, normalises the key with getKey and then writes
 * into that parent.
 */
package com.alibaba.wireless.mvvm.support.model;

import android.text.TextUtils;

import com.alibaba.wireless.mvvm.model.ValueXPath;

import java.util.List;
import java.util.Map;

/**
 * 表达式解析引擎
 */
public class ExpressParser {


    public static boolean isRegularExpress(String express) {
        if(express == null) {
            return false;
        }
           if(express.indexOf("${") < 0 ) {
               return false;
           }
        return true;
    }

    /**
     * 正则匹配
     * @param express 被匹配字符串
     * @param matchExpress 匹配表达式
     */
    public static boolean isMatch(String express, String matchExpress) {
        //${t-[0-9]{19}}
        matchExpress = matchExpress.substring(2, matchExpress.length() - 1);
        String targetExpress = express;
        // Only the first character is dropped, wherever in the string the $ was found.
        if(express.indexOf("$") >= 0) {
            targetExpress = targetExpress.substring(1);
        }
        return targetExpress.matches(matchExpress);
    }

    public static Object parse(String xpath, Object data) {
        ValueXPath path = new ValueXPath(xpath);
        if(!path.isNeedParse()){
            return path.value();
        }
        return null;
    }

    private static Object getValue(String key, Object data) {
        if (data instanceof Map) {
            return ((Map) data).get(key);
        } else if (data instanceof List) {
            return getListValue(key, (List)data);
        }
        return null;
    }

    /**
     * 格式处理 ${name}->name $name->name [name]->name
     */
    private static String getKey(String key) {
        if (key == null) {
            return null;
        }
        int length = key.length();
        // ${ is tested before $ because any ${...} key also contains $.
        if (key.indexOf("${") >= 0) {
            return key.substring(2, length - 1);
        } else if (key.indexOf("$") >= 0) {
            return key.substring(1, length);
        } else if (key.indexOf("[") >= 0) {
            return key.substring(1, length - 1);
        }
        return key;
    }

    private static Object getListValue(String key, List data) {
        if (data == null || TextUtils.isEmpty(key)) {
            return null;
        }
        //例如 ${arrXPath/_size_} 解析成data[_size_]
        if ("_size_".equals(key)) {
            // _size_ is checked before the empty test, so an empty list yields 0 rather than null.
            return data.size();
        }
        if (data.size() == 0) {
            return null;
        }
        // A non-numeric key makes parseInt throw NumberFormatException; for example, key 3 on a
        // 3-element list fails the bound check below and returns null.
        int pos = Integer.parseInt(key);
        if(pos + 1 > data.size() || pos < 0){
            return null;
        }
        return data.get(pos);
    }

    public static void setValue(Object data, String pathExpress, String pathKey, Object value) {
        Object parent = data;
        // With no path expression, the data object itself is the parent.
        if (!TextUtils.isEmpty(pathExpress)) {
            parent = parse(pathExpress, data);
        }
        String key = getKey(pathKey);
        // A parent that is neither a Map nor a List, including null, is left untouched.
        if (parent instanceof Map) {
            ((Map) parent).put(key, value);
        } else if (parent instanceof List) {
            int pos = Integer.parseInt(key);
            // Out-of-range indexes leave the list unchanged; otherwise the remove followed by an
            // add at pos replaces the element without changing the list length.
            if(pos + 1 > ((List) parent).size() || pos < 0){
                return;
            }
            ((List) parent).remove(pos);
            ((List) parent).add(pos, value);
        }
    }
}
