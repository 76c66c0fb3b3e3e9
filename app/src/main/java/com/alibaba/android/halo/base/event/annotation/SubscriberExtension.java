package com.alibaba.android.halo.base.event.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Subscriber 的扩展参数
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface SubscriberExtension {
    //是否需要回滚
    boolean needRollback() default false;

    //是否需要控制事件触发频率
    boolean needControlFrequency() default false;

    //在事件处理前上传埋点信息
    boolean commitProcessStart() default true;

    //在事件处理完成时上传埋点信息
    boolean commitProcessSuccessOnEnd() default false;

    //频率控制的间隔时间
    int intervalTime() default 300;

    //埋点中所返回的错误码信息
    String alarmErrorCode() default "validationError";
}
