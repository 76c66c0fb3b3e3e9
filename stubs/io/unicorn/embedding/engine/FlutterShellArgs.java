// Stand-in for the Unicorn render engine SDK class io.unicorn.embedding.engine.FlutterShellArgs. The engine itself is not here.
package io.unicorn.embedding.engine;

public class FlutterShellArgs {
    public static <T> T fromIntent(android.content.Intent p0) { return null; }
    public <T> T toArray() { return null; }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public FlutterShellArgs() {
    }
    public FlutterShellArgs(String[] p0) {
        this.args = new Object[] {p0};
    }
}
