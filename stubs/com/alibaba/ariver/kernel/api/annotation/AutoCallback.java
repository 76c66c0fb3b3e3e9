// Stand-in for the mini-app container SDK (ariver/triver) annotation com.alibaba.ariver.kernel.api.annotation.AutoCallback: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.api.annotation;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface AutoCallback {
}
