// Stand-in for fastjson's com.alibaba.fastjson.annotation.JSONType: the name a class is written
// under in its type key ("@type" unless typeKey says otherwise), the subclasses that reading
// chooses among by that name (seeAlso), and features that writing the class always uses.
package com.alibaba.fastjson.annotation;

import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface JSONType {

    String typeName() default "";

    String typeKey() default "";

    Class<?>[] seeAlso() default {};

    SerializerFeature[] serialzeFeatures() default {};
}
