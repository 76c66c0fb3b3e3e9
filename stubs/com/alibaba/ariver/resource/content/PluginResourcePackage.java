// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.content.PluginResourcePackage: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.content;

public class PluginResourcePackage extends com.alibaba.ariver.resource.api.content.ResourcePackage {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public PluginResourcePackage() {
        }
    public PluginResourcePackage(com.alibaba.ariver.resource.api.models.PluginModel p0, com.alibaba.ariver.resource.api.ResourceContext p1) {
            this.args = new Object[]{p0, p1};
        }
    protected void beforeParsePackage(com.alibaba.ariver.resource.parser.ParseContext p0) {}
    protected void onParsePackageSuccess(com.alibaba.ariver.resource.parser.ParseContext p0) {}
    protected void onVerifyError(com.alibaba.ariver.resource.parser.ParseFailedException p0) {}
}
