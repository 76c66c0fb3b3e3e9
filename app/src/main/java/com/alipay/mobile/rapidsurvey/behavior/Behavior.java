/*
 * Describes one user behavior that a questionnaire targets, read from JSON, and tests incoming
 * BehaviorEvents against it. fromJson turns the behavior type into an event action plus a match
 * value. SPM-based types use "behavior.spm" with an spmId. Page opens use the Activity onCreate
 * action with a class name, or the nebula openUrl action with a URL prefix.
 */
package com.alipay.mobile.rapidsurvey.behavior;

import com.alipay.mobile.columbus.common.LogUtil;

import org.json.JSONObject;

/**
 * @Description: 用户行为
 */
public class Behavior {

    private static final String TAG = "[Questionnaire]Behavior";

    public BehaviorType behaviorType = BehaviorType.unknown;    // 用户行为类型
    public String action = "";      // 匹配到哪个生命周期
    public String value = "";       // 匹配用的值，比如spm，android类名，h5的URL的前缀


    /**
     * Returns null for null input, an unknown type, an openPage without a "page" object, or a page
     * type other than "view" or "h5". Any other known type keeps an empty action and value.
     */
    public static  Behavior fromJson (JSONObject jobject) {
        if(jobject == null) {
            return null;
        }
        BehaviorType behaviorType = BehaviorType.fromString(jobject.optString("behaviorType"));
        if(behaviorType == BehaviorType.unknown) {
            return null;
        }
        Behavior behavior = new Behavior();
        behavior.behaviorType = behaviorType;
        if(behaviorType == BehaviorType.click || behaviorType == BehaviorType.nonClick
                || behaviorType == BehaviorType.exposure || behaviorType == BehaviorType.pageMonitor) {
            behavior.action = "behavior.spm"; // 当前只支持SPM
            behavior.value = jobject.optString("spmId", "");
        } else if (behaviorType == BehaviorType.openPage) {
            JSONObject jpage = jobject.optJSONObject("page");
            if(jpage == null) {
                return null;
            }
            String type = jpage.optString("type");
            if("view".equals(type)) {
                behavior.action = "android.app.Activity.onCreate(Bundle savedInstanceState)";
                behavior.value = jpage.optString("android", "");
            } else if("h5".equals(type)) {
                behavior.action = "com.alipay.mobile.nebula.openUrl";
                behavior.value = jpage.optString("url", "");
            } else {
                return null;
            }
        }
        return behavior;
    }

    public boolean match(BehaviorEvent behaviorEvent) {
        // For SPM events, extObject carries the action name as the behavior type. That name is
        // compared with this behaviorType's string form; other events may leave extObject null.
        String behaviorType = behaviorEvent.extObject == null ? null : behaviorEvent.extObject.toString();
        // SPM events whose action name is "clicked", in any case, are treated as "click".
        if("clicked".equalsIgnoreCase(behaviorType)) { // 兼容写了clicked的问卷
            behaviorType = "click";
        }
        LogUtil.info(TAG, "目标行为:" + this.toString() + ", 输入行为:" + behaviorEvent +
                "behaviorType:" + behaviorType);

        // The action must match exactly before the type or value is looked at.
        if (!action.equals(behaviorEvent.action)) {
            return false;
        }

        // For SPM, the event's action name must equal this behaviorType's string form. So a click
        // behavior does not match an exposure event with the same spmId.
        if ("behavior.spm".equals(action) && !this.behaviorType.toString().equals(behaviorType)) {
            return false;
        }

        if (action.startsWith("com.alipay.mobile.nebula.")) {
            return behaviorEvent.value.startsWith(value);
        } else {
            return value.equals(behaviorEvent.value);
        }
    }

    @Override
    public String toString() {
        // The action is left out, since it follows from the type and page kind.
        return "[" +
                "behaviorType: " + behaviorType +
                ", value: " + value + "]";
    }
}
