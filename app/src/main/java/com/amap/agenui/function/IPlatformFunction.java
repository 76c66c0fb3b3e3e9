package com.amap.agenui.function;

import androidx.annotation.RestrictTo;

/**
 *
 * 这是一个SDK内建的平台语义Function，以同步方式调用。
 *
 * 注意：这些是SDK特定的语义实现，不应被外部实现。
 *
 * @hide 内部API，不在公共SDK中公开
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
interface IPlatformFunction {
    /**
     * 同步调用方法。
     *
     * @param context 函数调用的上下文信息，包含实例ID和Surface ID
     * @param param 函数调用的参数，以字符串形式传递
     * @return 函数调用的返回结果，以字符串形式返回
     */
    String callSync(FunctionCallContext context, String param);
}
