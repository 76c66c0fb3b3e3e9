// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.content.AppxResourcePackage: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.content;

public class AppxResourcePackage extends com.alibaba.ariver.resource.api.content.ResourcePackage {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public AppxResourcePackage() {
        }
    public AppxResourcePackage(com.alibaba.ariver.resource.api.ResourceContext p0) {
            this.args = new Object[]{p0};
        }
    protected void beforeParsePackage(com.alibaba.ariver.resource.parser.ParseContext p0) {}
    protected void onVerifyError(com.alibaba.ariver.resource.parser.ParseFailedException p0) {}
    public com.alibaba.ariver.resource.api.models.AppModel getAppModel() { return null; }
    /** The app id of the appx framework package, under which the mini apps look it up. */
    public static final String APPX_APP_ID = "66666692";
    @Override
    public String appId() { return APPX_APP_ID; }
    public com.alibaba.ariver.engine.api.resources.Resource get(com.alibaba.ariver.resource.api.content.ResourceQuery p0) { return null; }
}
