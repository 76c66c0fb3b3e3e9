/*
 * Turns node keys into alias names and builds behavior topic strings from them. getAlias picks its
 * source from a switch: the configured topic mapping by default, otherwise HighwayAdapter.
 * getTopic falls back to the raw name whenever no alias comes back. getMappingName walks the
 * mapping rules in order, and the first one that matches with a non-empty name wins.
 */
package com.taobao.android.velsaro.task;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.velsaro.adapter.HighwayAdapter;
import com.taobao.android.velsaro.behavixswitch.VelsaRoSwitch;
import com.taobao.android.velsaro.safe.VelsaRoMonitor;

import java.util.regex.Pattern;

public class TaskUtils {
    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    public static String getAlias(String nodeKey) {
        String alias = null;
        try {
            // enableTopicUrlMap defaults to true, so the mapping rules are used unless the switch
            // turns them off.
            if (VelsaRoSwitch.getBoolConfig("enableTopicUrlMap", true)) {
                alias = getMappingName(nodeKey);
            } else {
                alias = HighwayAdapter.getInstance().getName(nodeKey);
            }
        } catch (Exception e) {
            // Any exception, for example from a malformed regex rule, is recorded and leaves alias
            // null.
            VelsaRoMonitor.recordThrowable("getAlias", null, null, e);
        }
        return alias;
    }

    public static String getTopic(String beginName, String event, String endName) {
        String beginAlias = getAlias(beginName);
        if (TextUtils.isEmpty(beginAlias)) {
            beginAlias = beginName;
        }
        String endAlias = getAlias(endName);
        if (TextUtils.isEmpty(endAlias)) {
            endAlias = endName;
        }
        // Example: getTopic("A", "click", "B") with no aliases gives "behavior.click.A.B"; the
        // event comes before both names.
        return String.format("behavior.%s.%s.%s", event, beginAlias, endAlias);
    }

    private static String getMappingName(String nodeKey) {
        // A null or empty key is returned unchanged.
        if (TextUtils.isEmpty(nodeKey)) {
            return nodeKey;
        }
        JSONArray topicMappingArray = VelsaRoSwitch.getTopicMapping();
        // With no mapping configured, the key itself serves as its alias.
        if (topicMappingArray == null) {
            return nodeKey;
        }
        String name = "";
        for (int i = 0; i < topicMappingArray.size(); i++) {
            JSONObject json = topicMappingArray.getJSONObject(i);
            if (json != null) {
                int type = json.getIntValue("type");
                // Type 0 needs an exact match, type 1 needs the regex to match the whole key, and
                // type 2 needs any listed substring to be contained in the key. Other types match
                // nothing.
                switch (type) {
                    case 0:
                        if (nodeKey.equals(json.getString("string"))) {
                            name = json.getString("name");
                        }
                        break;
                    case 1:
                        if (Pattern.matches(json.getString("regex"), nodeKey)) {
                            name = json.getString("name");
                        }
                        break;
                    case 2:
                        JSONArray subStringArray = json.getJSONArray("substrings");
                        if (subStringArray != null && subStringArray.size() > 0) {
                            for (int j = 0; j < subStringArray.size(); j++) {
                                if (nodeKey.contains(subStringArray.getString(j))) {
                                    name = json.getString("name");
                                    // This break only leaves the substring loop; the rule's name
                                    // has already been taken.
                                    break;
                                }
                            }
                        }
                        break;
                }

                // A rule that matches but has an empty or missing name does not end the search, so
                // later rules are still tried.
                if (!TextUtils.isEmpty(name)) {
                    return name;
                }
            }
        }
        // If no rule yields a name, the key itself is returned.
        return nodeKey;
    }

}
