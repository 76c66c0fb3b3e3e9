package com.alipay.android.app.flybird.ui.event;

// Stand-in for the payment SDK interface com.alipay.android.app.flybird.ui.event.FlybirdOnFormEventListener (not served): the members that the app calls.

public interface FlybirdOnFormEventListener {
    default void onEvent(com.alipay.android.app.flybird.ui.event.FlybirdActionType p0) { }
}
