// Stand-in for the mini-app container SDK (ariver/triver) annotation com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.engine.api.bridge.extension.annotation;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface BindingParam {
    boolean booleanDefault() default false;
    int intDefault() default 0;
    String name() default "";
    boolean required() default false;
    String stringDefault() default "";
    String[] value() default {};
}
