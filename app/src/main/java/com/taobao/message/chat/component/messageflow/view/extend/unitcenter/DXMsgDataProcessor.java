/*
 * Applies a per-user "individuation" config from a message's ext to the message's JSON body. The
 * text under content.text replaces the body's "content". The body's "items" are reordered to
 * follow sort.itemIdList. The result is a new parsed object, or null when the ext has no usable
 * config.
 */
package com.taobao.message.chat.component.messageflow.view.extend.unitcenter;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;

import java.util.Map;

public class DXMsgDataProcessor {
    @Nullable
    public static JSONObject processor(String originalJson, Map<String, Object> ext){
        if(CollectionUtil.isEmpty(ext) || !ext.containsKey("individuation")){
            return null;
        }

        JSONObject config = JSON.parseObject(ValueUtil.getString(ext, "individuation"));
        if(config == null){
            return null;
        }
        JSONObject contentObj = config.getJSONObject("content");
        JSONObject sortObj = config.getJSONObject("sort");
        JSONObject originalData = JSON.parseObject(originalJson);
        // replace the content with the individuation text
        if(
                contentObj != null &&
                contentObj.containsKey("text") &&
                originalData.containsKey("content")
        ){
            originalData.put("content", contentObj.getString("text"));
        }

        // reorder the items by the individuation itemId order
        if(
                (sortObj != null)
                        && sortObj.containsKey("itemIdList")
                        && originalData.containsKey("items")
        ){
            JSONArray itemIdList = sortObj.getJSONArray("itemIdList");
            JSONArray itemsList = originalData.getJSONArray("items");
            // Items are emitted in itemIdList order, and only the first item with a matching
            // itemId is taken. Items not named in the list are dropped, and an id listed twice
            // adds its item twice. For example, ids ["b","a"] over items a, b, c give [b, a].
            if(!CollectionUtil.isEmpty(itemsList) && !CollectionUtil.isEmpty(itemIdList)){
                JSONArray newItems = new JSONArray();
                for(int i=0; i< itemIdList.size(); i++){
                    String itemId = itemIdList.getString(i);
                    for(int j=0; j< itemsList.size(); j++){
                        if(TextUtils.equals(itemId, itemsList.getJSONObject(j).getString("itemId"))){
                            newItems.add(itemsList.getJSONObject(j));
                            break;
                        }
                    }
                }
                originalData.put("items", newItems);
            }
        }
        return originalData;
    }
}
