// Stand-in for the outside class PreferenceUtils (com.alibaba.sdk.android.media.utils, not served): the media upload SDK: the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.media.utils;

import android.content.Context;

public class PreferenceUtils {
    public PreferenceUtils() {
    }

    public void commit(String a0, String a1) {
    }

    public java.util.Map<java.lang.String,?> getAll() {
        return null;
    }

    public static com.alibaba.sdk.android.media.utils.PreferenceUtils getInstance(Context a0) {
        return null;
    }

    public PreferenceUtils getPreferences() {
        return this;
    }

    public java.lang.String getValue(String a0) {
        return null;
    }

    public void remove(String a0) {
    }
}
