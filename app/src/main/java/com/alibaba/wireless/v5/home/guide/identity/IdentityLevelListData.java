/*
 * Parses the identity hierarchy from a fastjson object: key "0" holds the top-level array, and
 * each deeper level number maps to an object from parent id to that parent's child array. Lookups
 * turn arrays into IdentityItem lists.
 */
package com.alibaba.wireless.v5.home.guide.identity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class IdentityLevelListData implements IMTOPDataObject {
    public com.alibaba.fastjson.JSONObject levelList;

    /**
     * Returns null when the level key is absent, but an empty list when the level exists without
     * children for preId; IdentityAdapter treats both as the end of the path.
     */
    public List<IdentityItem> getIdentityList(int level, String preId) {
        com.alibaba.fastjson.JSONObject object = levelList.getJSONObject("" + level);
        if (object == null) {
            return null;
        }
        JSONArray array = object.getJSONArray(preId);
        return getList(array);
    }

    public List<IdentityItem> getFirstList() {
        JSONArray array = levelList.getJSONArray("0");
        return getList(array);
    }

    private List<IdentityItem> getList(JSONArray array) {
        List<IdentityItem> result = new ArrayList<>();
        if (array == null) {
            return result;
        }
        if (array.size() > 0) {
            for (Object obj : array) {
                // Each element must be a JSON object, or the cast throws.
                result.add(new IdentityItem((JSONObject) obj));
            }
        }
        return result;
    }


    public static class IdentityItem implements IMTOPDataObject {
        public String id;
        public String name;
        public String imgUrl;
        public boolean single;

        public IdentityItem(JSONObject item) {
            id = item.getString("id");
            name = item.getString("name");
            imgUrl = item.getString("imgUrl");
            // getBooleanValue gives false for a missing key, so an item counts as having a second
            // page unless marked otherwise.
            single = item.getBooleanValue("single");
        }

        public IdentityItem(String id, String name) {
            this.id = id;
            this.name = name;
            this.imgUrl = "";
            this.single = false;
        }
    }
}
