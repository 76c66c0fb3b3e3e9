// Stand-in for the outside class RaceTouchEvent (com.taobao.android.librace.platform, not served): the members that the app calls, with plain default answers.
package com.taobao.android.librace.platform;

public class RaceTouchEvent {
    public RaceTouchEvent() {
    }

    public Object actionType;

    public Object touchId;

    public Object x;

    public Object y;
}
