package com.alibaba.poplayer.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * real-time monitor module
 */
public class Monitor {

    private Monitor() {

    }

    /**
     * One observed value, with the object holding the field and the annotation's name for it.
     */
    public static class Info {
        public final Object suzerain;
        public final String field;
        public final Object value;

        public Info(Object suzerain, String field, Object value) {
            this.suzerain = suzerain;
            this.field = field;
            this.value = value;
        }
    }

    /**
     * Marks a type whose values are walked into when they are held in a monitored field; runtime
     * retention is needed for reflection.
     */
    @Target({ElementType.TYPE})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface TargetClass{
    }

    @Target({ElementType.FIELD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface TargetField{
        // The default empty name means unnamed fields share one key in the collected status map.
        String name() default "";
    }

}

/*********************** how to use ******************

1. Add "@Monitor.TargetClass" annotation to a class.
2. Add "@Monitor.TargetField", or "@Monitor.TargetField(name="xxx")" to a field in the class added "@Monitor.TargetClass" annotation, which you want observe.
    You should make sure the class your annotated field in is also added "@Monitor.TargetClass" annotation.

 * 1.在关键类上添加"@Monitor.TargetClass"注解
 * 2.在需要监听的变量域上添加"@Monitor.TargetField"或者"@Monitor.TargetField(name="xxx")"
 *    变量域所在的类必须添加"@Monitor.TargetClass"
 */
