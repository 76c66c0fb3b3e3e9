// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.view.EmbedViewHelper: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.view;

public class EmbedViewHelper {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public EmbedViewHelper() {
        }
    public EmbedViewHelper(androidx.fragment.app.FragmentActivity p0) {
            this.args = new Object[]{p0};
        }
    public void renderView(String p0, android.os.Bundle p1, android.os.Bundle p2) {}
    public void startApp(com.alibaba.ariver.resource.api.prepare.PrepareCallbackParam p0) {}
    protected Object createPrepareController(com.alibaba.ariver.resource.api.prepare.PrepareContext p0, com.alibaba.ariver.resource.api.prepare.PrepareCallback p1) { return null; }
}
