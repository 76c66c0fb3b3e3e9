/*
 * Turns configuration JSON into ConfigDataModel lists and looks up group index models.
 * parseConfigData maps each top-level key whose value is a non-empty JSON array to the models
 * fastjson builds from that array. findGroupIndex picks the first GroupIndexModel whose bizGroup
 * equals a given group. Both return null rather than throwing for empty input.
 */
package app.orange;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.mtop.config.ConfigDataModel;
import com.alibaba.wireless.spacex.mtop.strategy.GroupIndexModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class OrangeConfigParser {

    @SuppressWarnings("unchecked")
    public static GroupIndexModel findGroupIndex(String group, List models) {
        GroupIndexModel targetModel = null;
        if (models != null && models.size() != 0 && !TextUtils.isEmpty(group)) {
            Iterator iterator = models.iterator();

            while (iterator.hasNext()) {
                GroupIndexModel model = (GroupIndexModel) iterator.next();
                if (!TextUtils.isEmpty(model.bizGroup)
                        && group.equals(model.bizGroup)) {
                    targetModel = model;
                    break;
                }
            }
        }
        return targetModel;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, List<ConfigDataModel>> parseConfigData(
            String orangeData
    ) {
        if (TextUtils.isEmpty(orangeData)) {
            return null;
        } else {
            JSONObject jsonData;
            // Stays null until the map is built, so a failure inside parseObject makes the catch
            // block return null.
            Map<String, List<ConfigDataModel>> result = null;
            try {
                jsonData = JSON.parseObject(orangeData);
                if (jsonData == null) {
                    return null;
                }

                Set keySet = jsonData.entrySet();
                if (keySet == null || keySet.size() == 0) {
                    return null;
                }

                result = new HashMap(keySet.size());
                Iterator iterator = keySet.iterator();
                // map迭代
                while (iterator.hasNext()) {
                    Map.Entry next = (Map.Entry) iterator.next();
                    String curKey = (String) next.getKey();
                    Object curValue = next.getValue();
                    // Entries with empty keys, non-array values or empty arrays are skipped; e.g.
                    // {"a":[...],"b":"x","c":[]} yields a map holding only a, and an object with
                    // no array values yields an empty map, not null.
                    if (!TextUtils.isEmpty(curKey)
                            && curValue != null
                            && curValue instanceof JSONArray
                    ) {
                        // 格式为Array格式
                        JSONArray types = (JSONArray) curValue;
                        if (types.size() != 0) {
                            // The array is serialized back to text so parseArray can bind each
                            // element to ConfigDataModel.
                            String typeStr = types.toJSONString();
                            List<ConfigDataModel> models = JSON.parseArray(typeStr, ConfigDataModel.class);
                            result.put(curKey, models);
                        }
                    }
                }

                return result;
            } catch (Exception e) {
                e.printStackTrace();
                // entries parsed before the failure are still returned
                return result;
            }
        }
    }
}
