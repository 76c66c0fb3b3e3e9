// Stand-in for fastjson's com.alibaba.fastjson.annotation.JSONField: renames a property and
// leaves it out of writing (serialize=false) or reading (deserialize=false); honoured by
// com.alibaba.fastjson.util.TypeUtils.
package com.alibaba.fastjson.annotation;

import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
public @interface JSONField {

    String name() default "";

    boolean serialize() default true;

    boolean deserialize() default true;

    /** Properties are written in ascending ordinal, then by name. */
    int ordinal() default 0;

    SerializerFeature[] serialzeFeatures() default {};
}
