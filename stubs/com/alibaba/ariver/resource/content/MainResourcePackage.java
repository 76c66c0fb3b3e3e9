// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.content.MainResourcePackage: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.content;

public class MainResourcePackage extends com.alibaba.ariver.resource.api.content.ResourcePackage {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public MainResourcePackage() {
        }
    public MainResourcePackage(com.alibaba.ariver.resource.api.ResourceContext p0) {
            this.args = new Object[]{p0};
        }
    public void setup(boolean p0) {}
    protected void onParsePackageSuccess(com.alibaba.ariver.resource.parser.ParseContext p0) {}
    public com.alibaba.ariver.resource.api.models.AppModel getAppModel() { return null; }
    public String appId() { return null; }
    protected void beforeParsePackage(com.alibaba.ariver.resource.parser.ParseContext p0) {}
    protected void onVerifyError(com.alibaba.ariver.resource.parser.ParseFailedException p0) {}
}
