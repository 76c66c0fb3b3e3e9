/*
 * Field annotation kept at runtime, so reflection code can read whether a field is marked
 * morphable.
 */
package com.alibaba.wireless.protostuff;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marked as morphable in ProtoID generation.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.FIELD})
public @interface Morph
{

    // Writing @Morph alone yields true, so a false value must be given explicitly.
    public boolean value() default true;
}
