package com.alibaba.wireless.plugin.bridge;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Plugin API 注解
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface RapPluginAnno {

    /**
     * @return 是否在UI线程执行
     */
    boolean runOnUIThread() default true;

}
