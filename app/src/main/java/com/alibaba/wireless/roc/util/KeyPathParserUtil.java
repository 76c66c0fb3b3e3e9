/*
 * Walks a map that may be nested and replaces each string value beginning with "$" by the entry of
 * orignalMap found under the key a_2.a(value, 1, 2), descending into values that are maps.
 */
package com.alibaba.wireless.roc.util;

import android.taobao.windvane.extra.performance.a_2;

import java.util.Iterator;
import java.util.Map;

public class KeyPathParserUtil {

    public static void keyPathReplace(Map<String,Object> userInfo, Map<String,String> orignalMap){
        if(userInfo == null||userInfo.size()==0)
            return;
        if(orignalMap==null||orignalMap.size()==0){
            return;
        }
        Iterator<Map.Entry<String, Object>> iterator = userInfo.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<String, Object> entry = iterator.next();
            if(entry.getValue() instanceof String) {
                String value = (String) entry.getValue();
                if (value.startsWith("$")) {
                    String key = a_2.a(value, 1, 2);
                    // The replacement goes under the key being visited, and a key missing from
                    // orignalMap sets the value to null.
                    userInfo.put(entry.getKey().toString(), orignalMap.get(key));
                }
            }else if(entry.getValue() instanceof Map){
                keyPathReplace((Map<String, Object>) entry.getValue(), orignalMap) ;
            }
        }
    }
}
