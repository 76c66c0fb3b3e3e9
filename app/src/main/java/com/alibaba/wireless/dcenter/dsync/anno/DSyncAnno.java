package com.alibaba.wireless.dcenter.dsync.anno;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 数据变量的注解,DCenter会尝试在所有缓存的数据中查找path指向的数据，并赋值到变量中
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.FIELD,ElementType.PARAMETER })
public @interface DSyncAnno {
    /**
     * 如果是标注变量的情况下,path指向的是唯一的数据
     * 如果是标注方法的参数的情况下，path是与DSyncMethodAnno标注的key的补充型，一起构成完整的数据查找路径
     */
    String path() default "";

    /**
     * 如果找不到对应的数据，是否需要给变量赋初始值
     */
    boolean setDef() default true;
}
