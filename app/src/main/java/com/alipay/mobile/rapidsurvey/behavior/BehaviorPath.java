/*
 * Builds a question's behavior path from JSON: an ordered list of expected behaviors from
 * "expectedPath", a map of unexpected behaviors keyed by value from "unexpectedBehavior", the set
 * of actions seen in either list, and a match mode. Entries that fail to parse are logged and
 * skipped, and a path with no parsed action at all yields null.
 */
package com.alipay.mobile.rapidsurvey.behavior;

import com.alipay.mobile.columbus.common.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class BehaviorPath {

    private static final String TAG = "[Questionnaire]BehaviorPath";
    public String questionId;
    /**
     * Null when "expectedPath" is missing or empty, so readers must null-check it.
     */
    public ArrayList<Behavior> expectedBehaviors;
    public MatchMode matchMode;
    /**
     * Keyed by each behavior's value; null when "unexpectedBehavior" is missing or empty.
     */
    public HashMap<String, Behavior> unexpectedBehaviors;
    /**
     * Union of actions from both lists.
     */
    public HashSet<String> expectedEvents;

    public static BehaviorPath fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }

        // A set, so repeated actions collapse: two click entries in the path and one in the
        // unexpected list give a set of size one.
        HashSet<String> expectedActions = new HashSet<>();
        ArrayList<Behavior> expectedBehaviors = null;
        JSONArray eJson = json.optJSONArray("expectedPath");
        if (eJson != null && eJson.length() > 0) {
            expectedBehaviors = new ArrayList<>();
            Behavior behavior;
            for (int index = 0, count = eJson.length(); index < count; ++index) {
                // Catching per element keeps one malformed entry from discarding the rest of the
                // array.
                try {
                    behavior = Behavior.fromJson(eJson.getJSONObject(index));
                    if (behavior != null) {
                        expectedBehaviors.add(behavior);
                        expectedActions.add(behavior.action);
                    }
                } catch (Exception e) {
                    LogUtil.warn(TAG, e);
                }
            }
        }

        HashMap<String, Behavior> unexpectedBehaviors = null;
        JSONArray uJson = json.optJSONArray("unexpectedBehavior");
        if (uJson != null && uJson.length() > 0) {
            unexpectedBehaviors = new HashMap<>();
            Behavior behavior;
            for (int index = 0, count = uJson.length(); index < count; ++index) {
                try {
                    behavior = Behavior.fromJson(uJson.getJSONObject(index));
                    if (behavior != null) {
                        // A later behavior with the same value replaces the earlier one.
                        unexpectedBehaviors.put(behavior.value, behavior);
                        // Unexpected behaviors also contribute their actions, so expectedEvents
                        // covers both lists.
                        expectedActions.add(behavior.action);
                    }
                } catch (Exception e) {
                    LogUtil.warn(TAG, e);
                }

            }
        }

        // Reached when both arrays are absent or empty, or every entry failed to parse.
        if (expectedActions.size() == 0) {
            return null;
        }

        BehaviorPath behaviorPath = new BehaviorPath();
        behaviorPath.expectedBehaviors = expectedBehaviors;
        behaviorPath.unexpectedBehaviors = unexpectedBehaviors;
        behaviorPath.expectedEvents = expectedActions;
        // A missing or unrecognized "matchMode" falls back to fuzzy.
        behaviorPath.matchMode = MatchMode.fromString(json.optString("matchMode"));
        return behaviorPath;
    }
}
