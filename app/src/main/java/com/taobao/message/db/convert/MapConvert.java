/*
 * greenDAO column converter that stores a Map as a JSON string via fastjson and parses it back.
 */
package com.taobao.message.db.convert;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import org.greenrobot.greendao.converter.PropertyConverter;

public class MapConvert implements PropertyConverter<Map, String> {
    @Override
    public Map convertToEntityProperty(String databaseValue) {
        // Null and empty strings both read back as a null map, and a null map is stored as NULL.
        if (TextUtils.isEmpty(databaseValue)){
            return null;
        }
        return JSON.parseObject(databaseValue, Map.class);
    }

    @Override
    public String convertToDatabaseValue(Map entityProperty) {
        if (entityProperty == null){
            return null;
        }
        return JSON.toJSONString(entityProperty);
    }
}
