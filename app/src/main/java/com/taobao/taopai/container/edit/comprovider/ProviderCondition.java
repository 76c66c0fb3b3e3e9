/*
 * Runtime-retained, inherited class annotation tagging a compositor supply as VIDEO, IMAGE or
 * RECORD, readable by reflection from subclasses too.
 */
package com.taobao.taopai.container.edit.comprovider;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)

/**
 *  @include {@link Condition#VIDEO }
 *  @include {@link Condition#RECORD }
 *  @include {@link Condition#IMAGE }
 *
 */
public @interface ProviderCondition {
    enum Condition{
        VIDEO,IMAGE,RECORD
    }
    /**
     * Omitting it means VIDEO.
     */
    Condition conditon() default  Condition.VIDEO;

}
