package com.taobao.taopai.container.base.function;

/**
 * 前端调用的对外功能函数抽象定义集合：分别有无入参和无返回、有入参、无返回、有入参和返回四种
 */
public abstract class Function {

    /** The name that FunctionManager registers and invokes this function under. */
    public String mFunctionName;
}
