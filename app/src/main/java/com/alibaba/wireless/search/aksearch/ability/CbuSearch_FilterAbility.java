/*
 * Ability that takes a "request" JSON object from its input data, flattens it into a
 * string-to-string map, and passes it to FilterManager as a search update for the tab of the
 * current search result scene. The scene is found through the top activity, so the update lands on
 * whatever search page is in front. Builder gives a new instance per build call.
 */
package com.alibaba.wireless.search.aksearch.ability;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cbukmmcommon.search.scene.SearchResultScene;
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager;
import com.alibaba.wireless.search.refactor.temp.StaticSceneManager;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.application.common.ApmManager;

import java.util.HashMap;
import java.util.Iterator;

public class CbuSearch_FilterAbility extends AKBaseAbility {
    /**
     * Public numeric identifier; nothing inside this class reads it.
     */
    public static final long CBUSEARCH_FILTER = 3612287935924200549L;

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData akBaseAbilityData, AKAbilityRuntimeContext akAbilityRuntimeContext, AKIAbilityCallback akIAbilityCallback) {
        // Without a "request" object the ability does nothing.
        if (akBaseAbilityData.getJSONObject("request") != null) {
            JSONObject jsonObject = akBaseAbilityData.getJSONObject("request");
            Iterator<String> set = jsonObject.keySet().iterator();
            // Capacity is sized to the key count so the copy does not resize.
            HashMap<String, String> map = new HashMap<>(jsonObject.size());
            while (set.hasNext()) {
                String key = set.next();
                // getString yields each value in string form, so numbers and nested objects reach
                // FilterManager as text.
                map.put(key, jsonObject.getString(key));
            }
            SearchResultScene searchResultScene = StaticSceneManager.getSearchResultSceneManager(ApmManager.getTopActivity())
                    .getCurrentScene();
            // With no current scene the request is dropped silently.
            if (searchResultScene != null) {
                FilterManager.getInstance().updateSearch(searchResultScene.getTabCode(), map);
            }
        }
        // Null is returned on every path, with or without an update.
        return null;
    }

    public static class Builder implements AKIBuilderAbility {

        @Override
        public CbuSearch_FilterAbility build(Object o) {
            return new CbuSearch_FilterAbility();
        }
    }
}
