// Stand-in for the Unicorn render engine SDK class io.unicorn.embedding.engine.systemchannels.PlatformViewsChannel. The engine itself is not here.
package io.unicorn.embedding.engine.systemchannels;

public class PlatformViewsChannel {
    public void setPlatformViewsHandler(Object p0) { }
    public static class PlatformViewTouch {
    }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public PlatformViewsChannel() {
    }
    public PlatformViewsChannel(io.unicorn.embedding.engine.script.UnicornExecutor p0) {
        this.args = new Object[] {p0};
    }
}
