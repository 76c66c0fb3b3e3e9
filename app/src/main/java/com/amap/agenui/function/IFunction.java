package com.amap.agenui.function;

/*
 * 扩展函数接口
 *
 */
public interface IFunction {
    /**
     * 处理函数调用
     */
    FunctionResult execute(FunctionCallContext context, String params);

    /**
     * 获取配置
     */
    FunctionConfig getConfig();
}
