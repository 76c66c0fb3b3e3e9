// Stand-in for fastjson's com.alibaba.fastjson.annotation.JSONCreator: marks the constructor
// that reading uses, its parameters named by @JSONField(name=...).
package com.alibaba.fastjson.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.CONSTRUCTOR, ElementType.METHOD})
public @interface JSONCreator {
}
