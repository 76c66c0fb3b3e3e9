// Stand-in for fastjson's com.alibaba.fastjson.annotation.JSONType: the type name that a class
// is known by in "@type".
package com.alibaba.fastjson.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface JSONType {

    String typeName() default "";
}
