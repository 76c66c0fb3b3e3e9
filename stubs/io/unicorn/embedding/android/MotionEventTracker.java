// Stand-in for the Unicorn render engine SDK class io.unicorn.embedding.android.MotionEventTracker. The engine itself is not here.
package io.unicorn.embedding.android;

public class MotionEventTracker {
}
