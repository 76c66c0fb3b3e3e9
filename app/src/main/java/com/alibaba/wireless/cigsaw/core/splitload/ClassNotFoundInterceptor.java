package com.alibaba.wireless.cigsaw.core.splitload;

import androidx.annotation.RestrictTo;

/**
 * 找不到类时的拦截器
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface ClassNotFoundInterceptor {
    /**
     * 处理 findClass 的情况
     *
     * @param name the name of the class
     * @return 找到的 Class 对象
     */
    Class<?> findClass(String name);
}
