// Stand-in for the UI kit class ScrollStateChangeFeatureEvent: only what the app calls.
package com.taobao.uikit.feature.event;

public class ScrollStateChangeFeatureEvent {
    public ScrollStateChangeFeatureEvent(int arg0) { }
    public ScrollStateChangeFeatureEvent() { }
}
