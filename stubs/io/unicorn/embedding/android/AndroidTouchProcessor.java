// Stand-in for the Unicorn render engine SDK class io.unicorn.embedding.android.AndroidTouchProcessor. The engine itself is not here.
package io.unicorn.embedding.android;

public class AndroidTouchProcessor {
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public AndroidTouchProcessor() {
    }
    public AndroidTouchProcessor(io.unicorn.embedding.engine.renderer.FlutterRenderer p0, boolean p1) {
        this.args = new Object[] {p0, p1};
    }
}
