// Stand-in for the TNode layout-manager SDK annotation CleanAnnotation: marks a module's static
// method that drops what the module keeps for an engine, for the engine to call when it is destroyed.
package com.taobao.tao.flexbox.layoutmanager.module;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CleanAnnotation {
}
