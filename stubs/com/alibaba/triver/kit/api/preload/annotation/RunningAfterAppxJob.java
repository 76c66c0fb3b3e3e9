// Stand-in for the mini-app container SDK (ariver/triver) annotation com.alibaba.triver.kit.api.preload.annotation.RunningAfterAppxJob: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.api.preload.annotation;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface RunningAfterAppxJob {
    boolean value() default false;
}
