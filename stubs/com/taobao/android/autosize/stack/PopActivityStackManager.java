// Stand-in for the autosize (screen size) SDK class PopActivityStackManager: only what the app calls.
// Keeps the stack of live activities, newest last.
package com.taobao.android.autosize.stack;

public class PopActivityStackManager implements android.app.Application.ActivityLifecycleCallbacks {
    private static final PopActivityStackManager INSTANCE = new PopActivityStackManager();
    private final java.util.List<android.app.Activity> stack = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static PopActivityStackManager getInstance() { return INSTANCE; }

    /** The activity on top of the stack, or null. */
    public android.app.Activity getTopActivity() { return stack.isEmpty() ? null : stack.get(stack.size() - 1); }

    @Override public void onActivityCreated(android.app.Activity activity, android.os.Bundle savedInstanceState) { stack.add(activity); }
    @Override public void onActivityStarted(android.app.Activity activity) { }
    @Override public void onActivityResumed(android.app.Activity activity) { }
    @Override public void onActivityPaused(android.app.Activity activity) { }
    @Override public void onActivityStopped(android.app.Activity activity) { }
    @Override public void onActivitySaveInstanceState(android.app.Activity activity, android.os.Bundle outState) { }
    @Override public void onActivityDestroyed(android.app.Activity activity) { stack.remove(activity); }
}
