/*
 * An event that carries an optional flag string; the flag is fixed at construction and read back
 * through getFlag.
 */
package com.alibaba.wireless.home.findfactory.view.event;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;

public class AddFilterEndNetRequest {
    private String flag;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public AddFilterEndNetRequest(String flag) {
        this.flag = flag;
    }

    public String getFlag() {
        // Null or empty flags both come back as "", so callers can compare the result without a
        // null check.
        return TextUtils.isEmpty(flag) ? "" : flag;
    }
}
