// Stand-in for the Unicorn render engine SDK class io.unicorn.embedding.android.MotionEventTracker. The engine itself is not here.
package io.unicorn.embedding.android;

public class MotionEventTracker {
    public static Object MotionEventId;
    public static <T> T getInstance() { return null; }
    public static class MotionEventId {
    }
    public android.view.MotionEvent pop(Object p0) { return null; }
}
