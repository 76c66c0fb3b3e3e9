// Stand-in for the mini-app container SDK (ariver/triver) annotation com.alibaba.triver.kit.api.preload.annotation.PreloadThreadType: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.api.preload.annotation;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface PreloadThreadType {
    com.alibaba.ariver.kernel.common.service.executor.ExecutorType value();
}
