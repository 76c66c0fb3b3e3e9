// Stand-in for the UI kit class AbsFeature: only what the app calls.
package com.taobao.uikit.feature.features;

public class AbsFeature<T> {
    public void constructor(android.content.Context context, android.util.AttributeSet attrs, int defStyle) { }
    public Object mHost;
    public Object getHost() { return null; }
    public void setHost(T host) { }
}
