// Stand-in for the Unicorn render engine SDK class io.unicorn.plugin.platform.WeexPlatformView. The engine itself is not here.
package io.unicorn.plugin.platform;

public class WeexPlatformView implements io.unicorn.plugin.platform.PlatformView {
    public <T> T checkSolneTecInfo() { return null; }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public WeexPlatformView() {
    }
    public WeexPlatformView(android.content.Context p0, int p1) {
        this.args = new Object[] {p0, p1};
    }
    public android.view.View getView() { return null; }
    protected void onCreated() { }
    protected void onDispose() { }
}
