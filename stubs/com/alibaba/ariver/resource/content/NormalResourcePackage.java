// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.content.NormalResourcePackage: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.content;

public class NormalResourcePackage extends com.alibaba.ariver.resource.api.content.ResourcePackage {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public NormalResourcePackage() {
        }
    public NormalResourcePackage(String p0, com.alibaba.ariver.resource.api.ResourceContext p1) {
            this.args = new Object[]{p0, p1};
        }
    public com.alibaba.ariver.engine.api.resources.Resource get(com.alibaba.ariver.resource.api.content.ResourceQuery p0) { return null; }
    protected void parseContent(String p0, String p1) {}
    private final java.util.concurrent.CountDownLatch parseLock = new java.util.concurrent.CountDownLatch(1);
    /** Released once the package's content is parsed. */
    public java.util.concurrent.CountDownLatch getParseLock() { return parseLock; }
    public void onPrepareDone() {}
    public String appId() { return null; }
    public void add(com.alibaba.ariver.engine.api.resources.Resource p0) {}
}
