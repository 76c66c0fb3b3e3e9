/*
 * Converts a Map property to and from a JSON string column with fastjson, mapping a null map, and
 * a null or empty string, to null.
 */
package com.taobao.message.eventengine.db.orm;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import org.greenrobot.greendao.converter.PropertyConverter;

public class MapConvert implements PropertyConverter<Map, String> {

    @Override
    public Map convertToEntityProperty(String databaseValue) {
        // An empty column reads back as null rather than as an empty map.
        if (TextUtils.isEmpty(databaseValue)) {
            return null;
        }
        return JSON.parseObject(databaseValue, Map.class);
    }

    @Override
    public String convertToDatabaseValue(Map entityProperty) {
        if (entityProperty == null) {
            return null;
        }
        return JSON.toJSONString(entityProperty);
    }
}
