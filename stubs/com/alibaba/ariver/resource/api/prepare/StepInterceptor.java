// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.resource.api.prepare.StepInterceptor: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api.prepare;

public interface StepInterceptor {
    default Object onGetAppInfo(com.alibaba.ariver.resource.api.models.AppModel p0) { return null; }
    default Object init(com.alibaba.ariver.resource.api.prepare.PrepareContext p0, com.alibaba.ariver.resource.api.prepare.PrepareCallback p1) { return null; }
    default Object before(com.alibaba.ariver.resource.api.prepare.PrepareStep p0, com.alibaba.ariver.resource.api.prepare.PrepareController p1) { return null; }
    default Object after(com.alibaba.ariver.resource.api.prepare.PrepareStep p0, com.alibaba.ariver.resource.api.prepare.PrepareController p1) { return null; }
    default Object onError(com.alibaba.ariver.resource.api.prepare.PrepareException p0, com.alibaba.ariver.resource.api.prepare.PrepareController p1) { return null; }
}
