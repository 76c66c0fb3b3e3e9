// Stand-in for the UI kit class AbsFeature: only what the app calls.
package com.taobao.uikit.feature.features;

public class AbsFeature<T> {
    public Object mHost;
    public Object getHost() { return null; }
}
