// Stand-in for the Unicorn render engine SDK interface io.unicorn.embedding.android.GestureEventListener: a listener of
// the page's gestures handed to the engine (the callers only hand it on). The engine itself is not here.
package io.unicorn.embedding.android;

public interface GestureEventListener {
}
