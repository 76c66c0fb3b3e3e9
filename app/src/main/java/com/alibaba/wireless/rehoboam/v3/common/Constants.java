/*
 * Holds the string keys shared across the trigger code: HOST and ARG1_NAME name the scene and
 * action values that TriggerManager.runIfMatch reads from event params, and TRIGGER_DELAY names
 * the entry it writes with a matched timer.
 */
package com.alibaba.wireless.rehoboam.v3.common;

public class Constants {
    /**
     * 自定义的context场景
     */
    public static String HOST = "unifySceneName";
    /**
     * 自定义的字段
     */
    public static String ARG1_NAME = "unifyArg1Name";
    /**
     * trigger中延时的key
     */
    public static String TRIGGER_DELAY = "TRIGGER_DELAY_SECONDS";

    public interface TriggerName {
        /**
         * enter
         **/
        String ENTER = "enter";
        /**
         * back
         **/
        String BACK = "back";
    }

    /**
     * ANY is the "*" wildcard used in registry keys.
     */
    public interface ActionName {
        /**
         * any
         **/
        String ANY = "*";
    }

    public interface ActionType {
        /**
         * 运营选择的actionId
         **/
        String INNER = "rhb_inner";
        /**
         * 外部传入的actionName
         **/
        String POP = "rhb_pop";
        /**
         * 运营选择弹窗的actionId
         **/
        String POP_CONTAINER = "PopContainer";
    }

    public interface BizParams {
        String EVENT_LISTENER = "eventListener";
        String SCENE_NAME = "sceneName";
        String BEHAVIOR_TYPE = "behaviorType";
        String BEHAVIOR_NAME = "behaviorName";
        String BIZ_PARAM = "bizParam";

    }
}
