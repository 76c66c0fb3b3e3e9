package com.alibaba.wireless.event.anno;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Kept at runtime because the dispatcher finds handler methods by reading this annotation through
 * reflection.
 */
@Retention(value = RetentionPolicy.RUNTIME)
public @interface Action {
    /**
     * 定义当前处理事件的名称，需要全局唯一
     *
     * @return 返回当前事件处理的名称
     */
    String action();

    /**
     * 描述当前方法是用来做什么的
     *
     * @return 描述当前的方法内容
     */
    String desc() default "描述";

    /**
     * 在主线程上运行方法
     * @return 是否要在主线程运行
     */
    boolean runOnUiThread() default true;
}
