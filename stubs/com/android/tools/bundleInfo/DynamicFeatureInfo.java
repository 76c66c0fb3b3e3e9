// Stand-in for the outside class DynamicFeatureInfo (com.android.tools.bundleInfo, not served): the members that the app calls, with plain default answers.
package com.android.tools.bundleInfo;

public class DynamicFeatureInfo {
    public DynamicFeatureInfo() {
    }

    public String appVersion;

    public String featureName;

    public Object md5;

    /** Install status: above 0 once installed, -1 when unknown. */
    public int status;
}
