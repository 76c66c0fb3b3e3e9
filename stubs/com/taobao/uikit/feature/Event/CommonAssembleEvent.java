// Stand-in for the UI kit class CommonAssembleEvent: only what the app calls.
package com.taobao.uikit.feature.Event;

public class CommonAssembleEvent {
    public static Object Action;
}
