package com.alibaba.wireless.dcenter.dsync.anno;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于数据赋值的方法注解
 * DCenter会根据标注了DSyncAnno的参数的对应的数据查询路径，在已经缓存的数据中查找对应数据，并进行方法回调，实现数据赋值的目的
 *
 * 如果once == false，则所有数据一旦更新，就同步到对应方法
 * 如果once == true，该方法只会收到一次对应数据
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface DSyncMethodAnno {
    /**
     * DCenter会将数据查找的最后一个路径拼到前方指定的key后面
     */
    String target() default "";

    /**
     * once == false，则所有数据一旦更新，就同步到对应方法
     * once == true，该方法只会收到一次对应数据
     */
    boolean once() default false;
}
