/*
 * Builds a new map from a template map by replacing "$"-prefixed string values with entries looked
 * up in a source map, recursing into nested maps and copying all other values as they are. When
 * InstrumentAPI.support reports id "1", the dispatched result is returned instead.
 */
package com.alibaba.wireless.container.util;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Map;
import java.util.Set;

public class KeyPathParserUtil {
    private static transient ISurgeon $surgeonFlag;

    /**
     * 将originMap中以"$"开头的值按路径替换为sourceMap中的数据
     * @param originMap 待替换数据
     * @param sourceMap 替换用的数据
     */
    public static Map<String,Object> keyPathReplaceUseNewMap(Map<String,Object> originMap, Map<String,Object> sourceMap){
        if (InstrumentAPI.support($surgeonFlag, "1")) {
          return (Map) $surgeonFlag.surgeon$dispatch("1", new Object[]{originMap, sourceMap});
        }
        Map<String,Object> dataMap = new JSONObject();
        // A null or empty map on either side yields an empty JSONObject, so nested templates also
        // come back empty when sourceMap is empty.
        if (null != originMap && originMap.size() > 0 && null != sourceMap && sourceMap.size() > 0){
            Set keyMap = originMap.entrySet();
            for (Object obj : keyMap){
                Map.Entry entry= (Map.Entry)obj;
                if (entry.getValue() instanceof String){
                    String value = (String)entry.getValue();
                    if (value.startsWith("$")){
                        // Drops the first two characters and the last one, so "${price}" looks up
                        // key "price". The lookup is a single flat get, so a dotted path only
                        // matches a literal key of that name, and a missing key stores null.
                        String keyPath = value.substring(2,value.length() - 1);
                        dataMap.put(entry.getKey().toString(), sourceMap.get(keyPath));
                    }else {
                        dataMap.put(entry.getKey().toString(), value);
                    }
                }else if (entry.getValue() instanceof Map){
                    dataMap.put(entry.getKey().toString(), keyPathReplaceUseNewMap((Map<String,Object>)entry.getValue(), sourceMap));
                }else {
                    dataMap.put(entry.getKey().toString(), entry.getValue());
                }
            }
        }
        return dataMap;
    }

}
