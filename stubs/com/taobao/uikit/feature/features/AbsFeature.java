// Stand-in for the UI kit class AbsFeature: only what the app calls.
package com.taobao.uikit.feature.features;

public class AbsFeature<T> {
    public void constructor(android.content.Context context, android.util.AttributeSet attrs, int defStyle) { }
    public T mHost;
    /** The view this feature is attached to. */
    public T getHost() { return mHost; }
    public void setHost(T host) { this.mHost = host; }
}
