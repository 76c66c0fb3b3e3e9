// Stand-in for the Unicorn render engine SDK class io.unicorn.embedding.engine.FlutterEngineGroup. The engine itself is not here.
package io.unicorn.embedding.engine;

public class FlutterEngineGroup {
    public io.unicorn.embedding.engine.FlutterEngine createAndRunEngine(android.content.Context p0) { return null; }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public FlutterEngineGroup() {
    }
    public FlutterEngineGroup(android.content.Context p0, String[] p1, String[] p2) {
        this.args = new Object[] {p0, p1, p2};
    }
}
