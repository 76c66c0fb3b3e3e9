// Stand-in for the outside class PreferenceUtils (com.alibaba.sdk.android.media.utils, not served): the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.media.utils;

import android.content.Context;

public class PreferenceUtils {
    public PreferenceUtils() {
    }

    public void commit(Object a0, Object a1) {
    }

    public static <T> T getInstance(Context a0) {
        return null;
    }

    public PreferenceUtils getPreferences() {
        return this;
    }

    public <T> T getValue(Object a0) {
        return null;
    }

    public void remove(Object a0) {
    }
}
