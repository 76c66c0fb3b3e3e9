// Stand-in for the UI kit class HandlerTimer: only what the app calls.
package com.taobao.uikit.utils;

public class HandlerTimer {
    public HandlerTimer(long arg0, Object arg1) { }
    public HandlerTimer() { }
    public void pause() { }
    public void restart() { }
    public void start() { }
    public void stop() { }
}
