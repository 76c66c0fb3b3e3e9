// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.prepare.controller.BasePrepareController: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.prepare.controller;

public class BasePrepareController extends com.alibaba.ariver.resource.api.prepare.PrepareController {
    protected com.alibaba.ariver.resource.api.prepare.PrepareContext context;
    public void bindContext(com.alibaba.ariver.resource.api.prepare.PrepareContext p0, com.alibaba.ariver.resource.api.prepare.PrepareCallback p1) { this.context = p0; }
    /** No prepare steps run here, so there is no current one. */
    public com.alibaba.ariver.resource.api.prepare.PrepareStep getCurrentPrepareStep() { return null; }
    public void setInterceptors(Object p0) {}
    public void onGetAppInfo(com.alibaba.ariver.resource.api.models.AppModel p0) {}
    public void moveToError(com.alibaba.ariver.resource.api.prepare.PrepareException p0) {}
}
