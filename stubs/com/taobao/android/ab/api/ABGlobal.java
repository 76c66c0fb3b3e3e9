// Stand-in for the A/B-test SDK class ABGlobal: whether a feature is switched on for this
// device. No experiment is served here, so each feature has its default variation: off.
package com.taobao.android.ab.api;

import android.content.Context;

public class ABGlobal {

    public static boolean isFeatureOpened(Context context, String featureName) {
        return false;
    }
}
