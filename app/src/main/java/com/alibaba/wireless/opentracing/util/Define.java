/*
 * Holds string constants for scene and model names, each set bound to an Android @StringDef
 * annotation so that lint checks annotated values against these constants.
 */
package com.alibaba.wireless.opentracing.util;

import androidx.annotation.StringDef;

/**
 * 定义事件类型、页面名称
 */
public class Define {
    @StringDef(value = {SCENE.Fragment, SCENE.Activity, SCENE.UnKnow})
    public @interface SCENE {
        String Fragment = "Fragment";
        String Activity = "Activity";
        String UnKnow = "UnknownScene";
    }

    @StringDef(value = {Model.Fragment, Model.Activity})
    public @interface Model {
        String Fragment = "Wireless";
        // Both Model constants have the same value, so a Model string alone cannot tell a fragment
        // from an activity.
        String Activity = "Wireless";
    }
}
