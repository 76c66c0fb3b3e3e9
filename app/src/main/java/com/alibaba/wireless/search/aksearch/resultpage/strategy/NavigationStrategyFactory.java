/*
 * Chooses the navigation strategy for a search response from innerMap.clickType. It falls back to
 * DefaultNavigationStrategy when the type is empty or unregistered, or when innerMap is missing.
 */
package com.alibaba.wireless.search.aksearch.resultpage.strategy;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationStrategyFactory {
    private static final String DIRECT_JUMP = "directJump";

    /**
     * Static registry filled once at class load; the strategies in it are single instances shared
     * by every call.
     */
    private static final Map<String, ISearchNavigateStrategy> strategies = new HashMap<>();

    static {
        strategies.put(DIRECT_JUMP, new DirectJumpStrategy());
    }

    public static ISearchNavigateStrategy getStrategy(MtopResponse response) {

        ISearchNavigateStrategy strategy = new DefaultNavigationStrategy();

        try {
            JSONObject dataObject = response.getDataJsonObject();
            JSONObject innerMapObj = dataObject.getJSONObject("innerMap");
            String type = innerMapObj.optString("clickType");
            if (!TextUtils.isEmpty(type)) {
                // Example: clickType "directJump" yields the shared DirectJumpStrategy; any other
                // value keeps the default.
                ISearchNavigateStrategy target = strategies.get(type);
                if (target != null) {
                    strategy = target;
                }
            }
        } catch (JSONException e) {
            // ignore
        }
        return strategy;
    }
}
