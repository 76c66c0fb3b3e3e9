// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.resource.api.prepare.StepInterceptor: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api.prepare;

public interface StepInterceptor {
    default void onGetAppInfo(com.alibaba.ariver.resource.api.models.AppModel p0) {}
    default void init(com.alibaba.ariver.resource.api.prepare.PrepareContext p0, com.alibaba.ariver.resource.api.prepare.PrepareCallback p1) {}
    default boolean before(com.alibaba.ariver.resource.api.prepare.PrepareStep p0, com.alibaba.ariver.resource.api.prepare.PrepareController p1) { return false; }
    default boolean after(com.alibaba.ariver.resource.api.prepare.PrepareStep p0, com.alibaba.ariver.resource.api.prepare.PrepareController p1) { return false; }
    default boolean onError(com.alibaba.ariver.resource.api.prepare.PrepareException p0, com.alibaba.ariver.resource.api.prepare.PrepareController p1) { return false; }
}
