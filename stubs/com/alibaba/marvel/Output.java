// Stand-in for the annotation com.alibaba.marvel.Output of the Marvel video editing SDK: marks a parameter that
// the native call writes its answer into.
package com.alibaba.marvel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.PARAMETER)
public @interface Output {
}
