// Stand-in for the outside class SplitInstallHelper (com.alibaba.android.split.core.splitinstall, not served): the split-install (dynamic feature) SDK's helper that adds installed splits' resources to an activity's resources; no split is ever installed here, so there is nothing to add.
package com.alibaba.android.split.core.splitinstall;

import android.app.Activity;
import android.content.res.Resources;

public class SplitInstallHelper {
    public static void loadResources(Activity activity, Resources resources) {
    }
}
