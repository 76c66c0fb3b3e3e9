/*
 * Static component-registry entry points: registerComponent returns whether its key and component
 * are usable, and register takes no action.
 */
package com.alibaba.wireless.home.ui;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.roc.component.RocUIComponent;

public class HomeComponentRegistry {
    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    /**
     * Stores nothing; the result is false for a null component or an empty key and true otherwise.
     */
    public static boolean registerComponent(String key, RocUIComponent component) {
        if (component == null || TextUtils.isEmpty(key) == true) {
            return false;
        }
        return true;
    }

    public static void register() {

    }
}
