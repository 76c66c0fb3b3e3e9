// Stand-in for the Unicorn render engine SDK class io.unicorn.embedding.engine.FlutterOverlaySurface. The engine itself is not here.
package io.unicorn.embedding.engine;

public class FlutterOverlaySurface {
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public FlutterOverlaySurface() {
    }
    public FlutterOverlaySurface(int p0, Object p1) {
        this.args = new Object[] {p0, p1};
    }
}
