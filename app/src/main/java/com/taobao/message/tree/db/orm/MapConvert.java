/*
 * Converts an entity's map property to JSON text for storage and back, using fastjson.
 */
package com.taobao.message.tree.db.orm;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import org.greenrobot.greendao.converter.PropertyConverter;

public class MapConvert implements PropertyConverter<Map, String> {

        @Override
        public String convertToDatabaseValue(Map entityProperty){
            // A null map is stored as NULL.
            if (entityProperty == null ){
                return null;
            }
            return JSON.toJSONString(entityProperty);
        }

        @Override
        public Map  convertToEntityProperty(String databaseValue){

            // Empty text reads back as null rather than an empty map. A stored empty map is "{}"
            // and still parses to an empty map.
            if (TextUtils.isEmpty(databaseValue) ){
                return null;
            }
            return JSON.parseObject(databaseValue, Map.class);
        }
    }
