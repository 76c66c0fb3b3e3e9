// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.PageNode: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md). A page node keeps the URI and the start and scene
// params it was made with and the page context it is bound to.
package com.alibaba.ariver.app;

public class PageNode implements com.alibaba.ariver.app.api.Page {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public PageNode() {
        }
    public PageNode(com.alibaba.ariver.app.api.App p0, String p1, android.os.Bundle p2, android.os.Bundle p3) {
            this.args = new Object[]{p0, p1, p2, p3};
        }
    public PageNode(com.alibaba.ariver.app.api.App p0, String p1, android.os.Bundle p2, android.os.Bundle p3, boolean p4) {
            this.args = new Object[]{p0, p1, p2, p3, p4};
        }
    public PageNode(com.alibaba.ariver.app.api.App p0, String p1, android.os.Bundle p2, android.os.Bundle p3, com.alibaba.ariver.app.api.EmbedType p4) {
            this.args = new Object[]{p0, p1, p2, p3, p4};
            this.pageUri = p1;
            this.startParams = p2;
            this.sceneParams = p3;
        }
    private String pageUri;
    private android.os.Bundle startParams;
    private android.os.Bundle sceneParams;
    private com.alibaba.ariver.app.api.PageContext pageContext;
    @Override
    public String getPageURI() { return pageUri; }
    @Override
    public android.os.Bundle getStartParams() { return startParams; }
    @Override
    public android.os.Bundle getSceneParams() { return sceneParams; }
    @Override
    public void bindContext(com.alibaba.ariver.app.api.PageContext context) { this.pageContext = context; }
    public PageNode(android.os.Parcel p0) {
            this.args = new Object[]{p0};
        }
    public void init(String p0, android.os.Bundle p1, android.os.Bundle p2) {}
    public int generatePageId() { return 0; }
    public void setNodeId(long p0) {}
    public void setData(Class p0, Object p1) {}
    public com.alibaba.ariver.app.api.PageContext getPageContext() { return pageContext; }
}
